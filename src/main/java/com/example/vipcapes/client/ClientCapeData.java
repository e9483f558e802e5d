/*
 * Keeps the client's UUID-to-cape-key table, replaced whole by setAll; get yields null for
 * unlisted players, which both render layers treat as no cape.
 */
package com.example.vipcapes.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ClientCapeData {
    private static final Map<UUID, String> CAPES = new HashMap<>(); // uuid -> cape key

    private ClientCapeData() {}

    public static void setAll(Map<UUID, String> newMap) {
        CAPES.clear();
        CAPES.putAll(newMap);
    }

    public static String get(UUID uuid) {
        return CAPES.get(uuid);
    }
}
