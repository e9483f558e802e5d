/*
 * Receives a cape image as a name and raw bytes, saves it as name plus .png under the config
 * folder's vipcapes/capes directory, then clears the cape texture cache and asks for that cape
 * again on the client's executor. Encode and decode must keep the same field order: name, length,
 * bytes.
 */
package com.example.vipcapes.network;

import com.example.vipcapes.CapeAssets;
import com.example.vipcapes.client.CapeTextures;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkEvent;

public class SyncCapeTexturePacket {
    private final String capeNameNoExt;
    private final byte[] pngBytes;

    public SyncCapeTexturePacket(String capeNameNoExt, byte[] pngBytes) {
        this.capeNameNoExt = capeNameNoExt;
        this.pngBytes = pngBytes;
    }

    public static void encode(SyncCapeTexturePacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.capeNameNoExt);
        // The length precedes the bytes so decode knows how many bytes to read back.
        buf.m_130130_(msg.pngBytes.length);
        buf.m_130087_(msg.pngBytes);
    }

    public static SyncCapeTexturePacket decode(FriendlyByteBuf buf) {
        String name = buf.m_130277_();
        int len = buf.m_130242_();
        byte[] bytes = buf.m_130101_(len);
        return new SyncCapeTexturePacket(name, bytes);
    }

    public static void handle(SyncCapeTexturePacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            try {
                Path capesDir = FMLPaths.CONFIGDIR.get().resolve("vipcapes").resolve("capes");
                Files.createDirectories(capesDir);
                String safeName = CapeAssets.normalize(msg.capeNameNoExt);
                Path baseDir = capesDir.toAbsolutePath().normalize();
                Path target = baseDir.resolve(safeName + ".png").normalize();
                // After normalizing, a target that lands outside the capes directory or on the
                // directory itself is dropped without writing, e.g. a name that still climbs with
                // "..".
                if (!target.startsWith(baseDir) || target.equals(baseDir)) {
                    return;
                }
                // Files.write with no options replaces an existing file of the same name.
                Files.write(target, msg.pngBytes);

                // Заставляем клиент перепарсить/перерегистрировать ресурс на RenderThread
                CapeTextures.clearCache();
                Minecraft.m_91087_().execute(() -> {
                    // прогреем кэш и зарегистрируем текущий файл как текстуру
                    CapeTextures.cape(safeName);
                });
            } catch (IOException e) {
                // Failures are only printed; the packet is still marked handled.
                e.printStackTrace();
            }
        });
        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
