// Stands in for Minecraft's Resource: one file of a resource pack.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;

public record Resource(Path file) {}
