// Stands in for the Forge loader, a server console and the game client: loads the mod, then plays typed lines.
package host;

import com.example.vipcapes.ExampleMod;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Lines: {@code join <name>}, {@code op <name>}, {@code /<command>} as the console,
 * {@code <name> /<command>} as that player, {@code complete /<partial command>} and
 * {@code render <name> [elytra] [invisible]}.
 */
public final class GameHost implements AutoCloseable {
    private final PrintStream out;
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Set<String> ops = new HashSet<>();
    private final EventBus modBus = new EventBus();
    private final Map<String, PlayerRenderer> skins = new LinkedHashMap<>();
    private final List<Object> onGameBus = new ArrayList<>();

    public GameHost(Path gameDir, PrintStream out) throws Exception {
        this.out = out;
        FMLPaths.setGameDir(gameDir);
        MinecraftServer.current = server;

        onGameBus.add(new ExampleMod());
        registerClientSubscribers();
        skins.put("default", new PlayerRenderer());
        skins.put("slim", new PlayerRenderer());
        modBus.post(new EntityRenderersEvent.AddLayers(skins, new EntityModelSet()));

        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /** Registers the client's @Mod.EventBusSubscriber classes of the mod's package on the bus each names. */
    private void registerClientSubscribers() throws Exception {
        // Forge finds subscriber classes through its mod scan data; this host walks the compiled
        // class folder on disk instead, so the classes must be unpacked, not in a jar.
        Path classes = Path.of(ExampleMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(classes.resolve(ExampleMod.class.getPackageName().replace('.', '/')))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
                if (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                    modBus.register(type);
                } else {
                    MinecraftForge.EVENT_BUS.register(type);
                    onGameBus.add(type);
                }
            }
        }
    }

    public void line(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (line.startsWith("/")) {
                run("Server", 4, null, line);
            } else if (words[0].equals("join")) {
                join(words[1]);
            } else if (words[0].equals("op")) {
                ops.add(online(words[1]).m_36316_().getName());
            } else if (words[0].equals("complete")) {
                String partial = line.substring(line.indexOf('/') + 1);
                out.println(String.join(" ", dispatcher.complete(partial, source("Server", 4, null)).texts()));
            } else if (words[0].equals("render")) {
                render(online(words[1]), Arrays.asList(words));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                ServerPlayer player = online(words[0]);
                run(words[0], ops.contains(words[0]) ? 4 : 0, player, line.substring(line.indexOf('/')));
            } else {
                out.println("Unknown line: " + line);
            }
        } catch (IllegalArgumentException | CommandSyntaxException e) {
            out.println("[Server] " + e.getMessage());
        }
    }

    private void run(String name, int level, ServerPlayer player, String command) {
        try {
            dispatcher.execute(command.substring(1), source(name, level, player));
        } catch (CommandSyntaxException e) {
            out.println("[" + name + "] " + e.getMessage());
        }
    }

    private CommandSourceStack source(String name, int level, ServerPlayer player) {
        return new CommandSourceStack(level, player, message -> out.println("[" + name + "] " + message.getString()));
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = server.getPlayers().get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Logs a player in with the offline-mode UUID of the name. */
    private void join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(new GameProfile(id, name));
        server.getPlayers().put(name, player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        out.println(name + " joined as " + id);
    }

    /** Renders the client's copy of the player through the default skin's layers, printing each texture drawn. */
    private void render(ServerPlayer player, List<String> options) {
        AbstractClientPlayer client = new AbstractClientPlayer(player.m_36316_());
        if (options.contains("elytra")) client.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        client.setInvisible(options.contains("invisible"));
        List<ResourceLocation> drawn = new ArrayList<>();
        // Every player is drawn through the default-skin renderer here, while the game picks the
        // renderer that matches each player's skin model.
        skins.get("default").render(client, new PoseStack(), type -> {
            drawn.add(type.texture());
            return new VertexConsumer() {};
        }, 0xF000F0);
        String name = player.m_36316_().getName();
        if (drawn.isEmpty()) out.println(name + " drew nothing");
        drawn.forEach(texture -> out.println(name + " drew " + texture));
    }

    /** The server stops: the mod's handlers leave the game's bus. */
    @Override
    public void close() {
        // Forge leaves mod handlers registered when a server stops; this host removes them, so a
        // later host in the same JVM does not run these handlers as well.
        onGameBus.forEach(MinecraftForge.EVENT_BUS::unregister);
    }

    public static void main(String[] args) throws Exception {
        try (GameHost host = new GameHost(Path.of(args.length > 0 ? args[0] : "run"), System.out);
             BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isBlank()) host.line(line);
            }
        }
    }
}
