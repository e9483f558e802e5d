package com.example.vipcapes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Static helpers for the PNG cape files kept in config/vipcapes/capes.
 */
public final class CapeAssets {
    private CapeAssets() {}

    private static Path capesDir() {
        return FMLPaths.CONFIGDIR.get().resolve("vipcapes").resolve("capes");
    }

    /** Assicura che la cartella capes esista nella config. */
    public static void ensureExists() {
        try {
            Files.createDirectories(capesDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copia una cape default dai resources del mod (dentro il JAR) alla config, solo se manca. */
    public static void copyDefaultCapeIfMissing(String fileName) {
        ensureExists();

        Path target = capesDir().resolve(fileName);
        // An existing file is never overwritten, so a cape edited in the config survives restarts.
        if (Files.exists(target)) return;

        // Il file deve stare alla radice dei resources del mod
        String resourcePath = "/" + fileName;
        // The leading slash makes the lookup start at the classpath root instead of this class's
        // package.
        try (InputStream in = CapeAssets.class.getResourceAsStream(resourcePath)) {
            if (in == null) {
                System.err.println("[VipCapes] Default cape not found in mod resources: " + resourcePath);
                return;
            }
            Files.copy(in, target);
            System.out.println("[VipCapes] Default cape copied to config: " + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Ritorna i nomi delle capes (senza .png), ordinati. */
    public static List<String> listCapeNames() {
        ensureExists();
        List<String> out = new ArrayList<>();
        try (Stream<Path> files = Files.list(capesDir())) {
            files
                    .filter(Files::isRegularFile)
                    .map(p -> p.getFileName().toString())
                    .filter(n -> n.toLowerCase().endsWith(".png"))
                    .forEach(n -> out.add(n.substring(0, n.length() - 4)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        out.sort(String.CASE_INSENSITIVE_ORDER);
        return out;
    }

    public static boolean capeExists(String nameNoExt) {
        ensureExists();
        String n = normalize(nameNoExt);
        // Matched against the listed names ignoring case, so "Gold.PNG" on disk is found as "gold".
        return listCapeNames().stream().anyMatch(c -> c.equalsIgnoreCase(n));
    }

    public static String normalize(String nameNoExt) {
        String n = nameNoExt.trim().toLowerCase();
        // Trims and lowercases before stripping, so " Red.PNG " becomes "red".
        if (n.endsWith(".png")) n = n.substring(0, n.length() - 4);
        return n;
    }

    public static Path getCapeFile(String nameNoExt) {
        ensureExists();
        return capesDir().resolve(normalize(nameNoExt) + ".png");
    }
}
