/*
 * Keeps a second UUID-to-cape record in capes.json under the vipcapes config folder, holding
 * player name and cape name but no timestamps. load reads the file into a fresh map without
 * touching the cache. loadFromDisk replaces the cache with that result. rememberCape updates one
 * entry and rewrites the file from the cache.
 */
package com.example.vipcapes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraftforge.fml.loading.FMLPaths;

public final class CapeStorage {
    private CapeStorage() {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE = new TypeToken<Map<String, Entry>>(){}.getType();

    /**
     * Filled only by loadFromDisk and rememberCape, so getEntry returns null until one of them has
     * stored the player.
     */
    private static final Map<UUID, Entry> LAST_CAPES = new HashMap<>();

    private static Path dir() {
        return FMLPaths.CONFIGDIR.get().resolve("vipcapes");
    }

    private static Path file() {
        return dir().resolve("capes.json");
    }

    public static final class Entry {
        public String name;  // username
        public String cape;  // capeId senza .png

        public Entry() {}
        public Entry(String name, String cape) {
            this.name = name;
            this.cape = cape;
        }
    }

    public static Map<UUID, Entry> load() {
        try {
            Files.createDirectories(dir());
            Path f = file();
            if (!Files.exists(f)) {
                // A missing file is created holding an empty object, and the caller gets an empty
                // map.
                save(new HashMap<>());
                return new HashMap<>();
            }
            try (Reader r = Files.newBufferedReader(f)) {
                Map<String, Entry> raw = GSON.fromJson(r, MAP_TYPE);
                Map<UUID, Entry> out = new HashMap<>();
                if (raw != null) {
                    for (Map.Entry<String, Entry> e : raw.entrySet()) {
                        try {
                            // Keys that do not parse as UUIDs are skipped, and the other entries
                            // are kept.
                            out.put(UUID.fromString(e.getKey()), e.getValue());
                        } catch (IllegalArgumentException ignored) {}
                    }
                }
                return out;
            }
        } catch (IOException | JsonParseException ex) {
            ex.printStackTrace();
            // Any read or parse failure yields an empty map, so loadFromDisk then leaves the cache
            // empty.
            return new HashMap<>();
        }
    }

    public static void loadFromDisk() {
        LAST_CAPES.clear();
        LAST_CAPES.putAll(load());
    }

    public static void save(Map<UUID, Entry> data) {
        try {
            Files.createDirectories(dir());
            // LinkedHashMap writes the entries in the iteration order of the map passed in.
            Map<String, Entry> raw = new LinkedHashMap<>();
            for (Map.Entry<UUID, Entry> e : data.entrySet()) {
                raw.put(e.getKey().toString(), e.getValue());
            }
            try (Writer w = Files.newBufferedWriter(file())) {
                GSON.toJson(raw, w);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void saveToDisk() {
        // Writes a copy of the whole cache, so each call rewrites the file with every remembered
        // player, not just the latest change.
        save(new LinkedHashMap<>(LAST_CAPES));
    }

    public static void rememberCape(UUID uuid, String playerName, String capeFile) {
        LAST_CAPES.put(uuid, new Entry(playerName, capeFile));
        saveToDisk();
    }

    public static Entry getEntry(UUID uuid) {
        return LAST_CAPES.get(uuid);
    }
}
