/*
 * Forge entry point that registers this instance on the event bus and sets up the network channel
 * when constructed. When the server starts, it loads permissions, both cape stores and the cape
 * folder with its bundled example.png, then broadcasts the cape assignments. When a player logs
 * in, that player alone receives every PNG in the capes folder as a texture packet, followed by
 * the assignment map.
 */
package com.example.vipcapes;

import com.example.vipcapes.command.CapeCommand;
import com.example.vipcapes.network.NetworkHandler;
import com.example.vipcapes.network.SyncCapePacket;
import com.example.vipcapes.network.SyncCapeTexturePacket;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.PacketDistributor;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "vipcapes";

    public ExampleMod() {
        MinecraftForge.EVENT_BUS.register(this);
        NetworkHandler.register();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CapeCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Caricamento dati
        VipPermissions.load();
        CapeStorage.loadFromDisk();
        // CapeData must be loaded before snapshot below, or the broadcast would carry an empty
        // map.
        CapeData.loadFromDisk();

        // Inizializzazione asset
        CapeAssets.ensureExists();
        CapeAssets.copyDefaultCapeIfMissing("example.png");

        // Sincronizza le assegnazioni a tutti i client connessi
        NetworkHandler.CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new SyncCapePacket(CapeData.snapshot())
        );
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer entities receive packets; any other entity skips both the texture sync
        // and the assignment sync.
        if (event.getEntity() instanceof ServerPlayer player) {

            // Invia texture di tutte le capes al nuovo player
            try {
                Path capesDir = FMLPaths.CONFIGDIR.get().resolve("vipcapes").resolve("capes");
                Files.createDirectories(capesDir);

                List<Path> pngs;
                try (Stream<Path> files = Files.list(capesDir)) {
                    pngs = files
                            .filter(Files::isRegularFile)
                            .filter(path -> path.getFileName().toString().toLowerCase().endsWith(".png"))
                            .toList();
                }

                for (Path pngPath : pngs) {
                    String fileName = pngPath.getFileName().toString();
                    // The filter matched .png in any case, so cutting four characters removes the
                    // extension. Unlike CapeAssets.normalize, the name keeps its original case, so
                    // Gold.PNG is sent as Gold.
                    String nameNoExt = fileName.substring(0, fileName.length() - 4);

                    // Each file is read whole into memory and sent as a single packet.
                    byte[] bytes = Files.readAllBytes(pngPath);

                    NetworkHandler.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new SyncCapeTexturePacket(nameNoExt, bytes)
                    );
                }
            } catch (IOException e) {
                // A failure stops the remaining textures, but the assignment sync below still runs
                // because it sits outside this try.
                e.printStackTrace();
            }

            // Sincronizza solo il nuovo player
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncCapePacket(CapeData.snapshot())
            );
        }
    }
}
