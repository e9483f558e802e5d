/*
 * Turns a cape name into a texture location by normalizing it, reading the matching PNG through
 * CapeAssets, wrapping it as a DynamicTexture and registering it. The location is then cached per
 * normalized name, so each file is loaded once until clearCache empties the cache.
 */
package com.example.vipcapes.client;

import com.example.vipcapes.CapeAssets;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public final class CapeTextures {
    private CapeTextures() {}

    // ключ = нормализованное имя плаща
    private static final Map<String, ResourceLocation> CACHE = new ConcurrentHashMap<>();

    /** Возвращает текстуру плаща по базовому имени/файлу (без .png). */
    public static ResourceLocation cape(String fileNameOrName) {
        if (fileNameOrName == null || fileNameOrName.isBlank()) return null;
        String name = CapeAssets.normalize(fileNameOrName);
        // When loadFromConfig returns null, computeIfAbsent stores nothing, so a missing or
        // unreadable file is looked up again on every later call.
        return CACHE.computeIfAbsent(name, CapeTextures::loadFromConfig);
    }

    /** Сбрасываем кеш. */
    public static void clearCache() {
        CACHE.clear();
    }

    /** Загружает PNG из config плюс регистрирует DynamicTexture в TextureManager. */
    private static ResourceLocation loadFromConfig(String nameNoExt) {
        Path file = CapeAssets.getCapeFile(nameNoExt);
        if (!Files.exists(file)) return null;

        try (InputStream in = Files.newInputStream(file)) {
            NativeImage img = NativeImage.m_85058_(in);
            DynamicTexture dyn = new DynamicTexture(img);
            String id = "vipcapes/capes/" + nameNoExt; // уникальный id
            return Minecraft.m_91087_().m_91097_().m_118490_(id, dyn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
