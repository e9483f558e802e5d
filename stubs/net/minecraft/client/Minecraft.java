// Stands in for Minecraft's client: its texture manager, its resources, and its main thread.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** Runs the task; this host has one thread for the network and the game. */
    public void execute(Runnable task) {
        task.run();
    }
}
