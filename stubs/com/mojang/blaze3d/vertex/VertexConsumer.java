// Stands in for Minecraft's VertexConsumer: where a model's vertices go; this host keeps no geometry.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {}
