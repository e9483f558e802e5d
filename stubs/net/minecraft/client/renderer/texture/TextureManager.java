// Stands in for Minecraft's TextureManager: the textures registered by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    /** Registers the texture under minecraft:dynamic/<name>, replacing one registered there before. */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("minecraft", "dynamic/" + name);
        textures.put(location, texture);
        return location;
    }
}
