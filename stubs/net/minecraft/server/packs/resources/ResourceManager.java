// Stands in for Minecraft's ResourceManager: the files of the resource packs in <game dir>/resourcepacks.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

public class ResourceManager {
    /** Every file under <pack>/assets/<namespace>/<folder>/ whose location the filter takes. */
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new HashMap<>();
        for (Path pack : walk(FMLPaths.GAMEDIR.get().resolve("resourcepacks"), 1)) {
            for (Path namespace : walk(pack.resolve("assets"), 1)) {
                for (Path file : walk(namespace.resolve(folder), Integer.MAX_VALUE)) {
                    String path = namespace.relativize(file).toString().replace('\\', '/');
                    ResourceLocation location = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(), path);
                    if (Files.isRegularFile(file) && filter.test(location)) found.put(location, new Resource(file));
                }
            }
        }
        return found;
    }

    /** What lies below the folder, down to that depth; nothing when there is no such folder. */
    private static List<Path> walk(Path dir, int depth) {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> paths = Files.walk(dir, depth)) {
            return paths.filter(path -> !path.equals(dir)).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
