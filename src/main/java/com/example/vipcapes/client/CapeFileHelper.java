/*
 * Collects the base names of every PNG found under textures/capes across the client's loaded
 * resources and returns them sorted alphabetically without regard to case.
 */
package com.example.vipcapes.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class CapeFileHelper {

    public static List<String> listCapes() {
        List<String> result = new ArrayList<>();
        ResourceManager rm = Minecraft.m_91087_().m_91098_();

        // ищем все файлы в textures/capes/
        Map<ResourceLocation, Resource> resources = rm.m_214159_("textures/capes", loc -> loc.m_135815_().endsWith(".png"));

        for (ResourceLocation location : resources.keySet()) {
            // пример путя: textures/capes/Knight.png
            String path = location.m_135815_();
            // Keeps only the last path segment and drops .png, so textures/capes/Knight.png
            // becomes Knight; replace removes every occurrence of .png, not just the suffix.
            String name = new File(path).getName().replace(".png", "");
            result.add(name);
        }

        result.sort(String::compareToIgnoreCase);
        return result;
    }
}
