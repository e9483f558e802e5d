/*
 * Decides whether a command source may use a named permission node, using rules read from
 * permissions.json under the vipcapes config folder. load fills the shared rule map, and writes a
 * default file with seven command nodes first if none exists. has looks up the node's rule and
 * checks the source against it, distinguishing player sources from other sources.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;

public final class VipPermissions {
    private VipPermissions() {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE = new TypeToken<Map<String, Rule>>(){}.getType();

    /**
     * Keyed by node name, such as vipcapes.command.set; has() reloads from disk whenever this map
     * is empty.
     */
    private static final Map<String, Rule> RULES = new HashMap<>();

    public static final class Rule {
        /**
         * Gson creates Rule through its implicit constructor, so any field missing from the JSON
         * keeps these defaults.
         */
        public boolean defaultAllow = false;
        public int opLevel = 2; // 0..4
        public List<String> uuids = new ArrayList<>(); // UUID in string form
    }

    private static Path dir() {
        return FMLPaths.CONFIGDIR.get().resolve("vipcapes");
    }

    private static Path file() {
        return dir().resolve("permissions.json");
    }

    public static void load() {
        RULES.clear();
        try {
            Files.createDirectories(dir());
            if (!Files.exists(file())) {
                // The freshly written default file is then read back by the same code that reads
                // an existing file.
                createDefaultFile();
            }
            try (Reader r = Files.newBufferedReader(file())) {
                Map<String, Rule> loaded = GSON.fromJson(r, MAP_TYPE);
                if (loaded != null) {
                    RULES.putAll(loaded);
                }
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    private static void createDefaultFile() throws IOException {
        Map<String, Rule> def = new LinkedHashMap<>();

        // Admin
        def.put("vipcapes.command.list", rule(false, 2));
        def.put("vipcapes.command.info", rule(false, 2));
        def.put("vipcapes.command.set", rule(false, 2));
        def.put("vipcapes.command.remove", rule(false, 2));
        def.put("vipcapes.command.reload", rule(false, 2));

        // Utente base
        def.put("vipcapes.command.show", rule(true, 2));
        def.put("vipcapes.command.hide", rule(true, 2));

        try (Writer w = Files.newBufferedWriter(file())) {
            GSON.toJson(def, w);
        }
    }

    private static Rule rule(boolean allow, int opLevel) {
        Rule r = new Rule();
        r.defaultAllow = allow;
        r.opLevel = opLevel;
        return r;
    }

    /** Whitelist UUID per i player, poi livello op e default. Se nodo assente: fallback vanilla op>=2. */
    public static boolean has(CommandSourceStack src, String node) {
        if (RULES.isEmpty()) load();

        Rule rule = RULES.get(node);
        if (rule == null) {
            return src.m_6761_(2);
        }

        // Non-player (es. console): solo regole op/default
        if (!(src.m_81373_() instanceof ServerPlayer player)) {
            // A negative opLevel skips the m_6761_ check, leaving only defaultAllow.
            if (rule.opLevel >= 0 && src.m_6761_(rule.opLevel)) return true;
            return rule.defaultAllow;
        }

        // Player: controlla UUID
        String uuid = player.m_20148_().toString();
        for (String u : rule.uuids) {
            // UUID strings match ignoring case, so upper-case entries in the file still match.
            if (uuid.equalsIgnoreCase(u)) return true;
        }

        // Altrimenti regole op/default
        if (rule.opLevel >= 0 && src.m_6761_(rule.opLevel)) return true;
        // For example, the default set rule (false, 2) admits a listed UUID or a source passing
        // m_6761_(2) and refuses everyone else, while show (true, 2) admits any player.
        return rule.defaultAllow;
    }
}
