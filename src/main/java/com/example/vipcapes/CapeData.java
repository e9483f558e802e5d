/*
 * Keeps an in-memory map from player UUID to assigned cape, mirrored in player_capes.json under
 * the vipcapes config folder. loadFromDisk replaces the map with the file's contents. setCape and
 * removeCape each change one entry and then rewrite the whole file through saveToDisk. The read
 * methods consult only the map, so loadFromDisk must run before stored assignments can be seen.
 * snapshot reduces the map to UUID and cape name for sending elsewhere.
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
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraftforge.fml.loading.FMLPaths;

public final class CapeData {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Gson needs this captured generic type to build a map of Entry values; the JSON keys stay
     * strings and are turned into UUIDs by hand.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, Entry>>() {}.getType();

    private static Path dir() {
        return FMLPaths.CONFIGDIR.get().resolve("vipcapes");
    }

    private static Path file() {
        return dir().resolve("player_capes.json");
    }

    /* Formato leggibile: dd/MM/yyyy HH:mm */
    private static final DateTimeFormatter READABLE_FORMAT =
            DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").withZone(ZoneId.systemDefault());

    /** Struttura persistita su JSON (UUID -> Entry). */
    public static final class Entry {
        public String name;       // username al momento dell'assegnazione
        public String cape;       // nome cape (senza .png)
        public long appliedAt;    // epoch millis
        public String appliedAtReadable; // data leggibile dd/MM/yyyy HH:mm

        /**
         * Gson builds Entry through this no-argument constructor, so loaded entries keep their
         * stored appliedAt and readable date instead of taking the current time.
         */
        public Entry() {}
        public Entry(String name, String cape) {
            this.name = name;
            this.cape = cape;
            this.appliedAt = System.currentTimeMillis();
            // The readable date is fixed once at creation using the system default time zone and
            // is not recomputed later.
            this.appliedAtReadable = READABLE_FORMAT.format(Instant.ofEpochMilli(appliedAt));
        }
    }

    /** Cache autoritativa in RAM. */
    private static final Map<UUID, Entry> CAPES = new HashMap<>();

    private CapeData() {}

    // -------------------------
    // Persistenza (Gson)
    // -------------------------
    public static void loadFromDisk() {
        // Clearing first means a read or parse failure leaves the map empty rather than holding
        // old entries.
        CAPES.clear();
        try {
            Files.createDirectories(dir());
            if (!Files.exists(file())) {
                // Writes the still empty map, so the new file holds just {}.
                saveToDisk(); // crea file vuoto
                return;
            }
            try (Reader reader = Files.newBufferedReader(file())) {
                Map<String, Entry> raw = GSON.fromJson(reader, MAP_TYPE);
                if (raw != null) {
                    for (Map.Entry<String, Entry> e : raw.entrySet()) {
                        try {
                            // Keys that are not valid UUIDs are dropped silently, and the rest of
                            // the file still loads.
                            CAPES.put(UUID.fromString(e.getKey()), e.getValue());
                        } catch (IllegalArgumentException ignored) {}
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    public static void saveToDisk() {
        try {
            Files.createDirectories(dir());
            Map<String, Entry> raw = new HashMap<>();
            for (Map.Entry<UUID, Entry> e : CAPES.entrySet()) {
                raw.put(e.getKey().toString(), e.getValue());
            }
            try (Writer writer = Files.newBufferedWriter(file())) {
                GSON.toJson(raw, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // -------------------------
    // API usate da comandi/eventi
    // -------------------------

    /** Salva Entry completo. */
    public static void setCape(UUID uuid, String playerName, String capeFile) {
        // Replaces any earlier entry for this player, so appliedAt moves to the current time.
        CAPES.put(uuid, new Entry(playerName, capeFile));
        saveToDisk();
    }

    public static void removeCape(UUID uuid) {
        CAPES.remove(uuid);
        saveToDisk();
    }

    /** Ritorna solo la mappa UUID -> capeFile. */
    public static Map<UUID, String> snapshot() {
        // Copies only the cape names, so later changes to the cache do not show in the returned
        // map, and callers cannot modify it.
        Map<UUID, String> out = new HashMap<>();
        for (Map.Entry<UUID, Entry> e : CAPES.entrySet()) {
            out.put(e.getKey(), e.getValue().cape);
        }
        return Collections.unmodifiableMap(out);
    }

    public static Entry getEntry(UUID uuid) {
        return CAPES.get(uuid);
    }

    public static String getCape(UUID uuid) {
        Entry e = CAPES.get(uuid);
        // Returns null when the player has no assignment.
        return e == null ? null : e.cape;
    }
}
