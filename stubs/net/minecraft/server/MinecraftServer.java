// Stands in for Minecraft's server: the running one and its players online, by name.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    /** The server that is running, as Forge hands it out to code that has none at hand. */
    public static MinecraftServer current;

    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public Map<String, ServerPlayer> getPlayers() {
        return players;
    }
}
