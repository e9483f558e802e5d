// Stands in for Minecraft's ModelPart: a baked model part; this host keeps no geometry.
package net.minecraft.client.model.geom;

public class ModelPart {}
