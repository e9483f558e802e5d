// Stands in for Minecraft's ModelLayers: the model layers the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    private ModelLayers() {}

    public static final ModelLayerLocation f_171141_ =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "elytra"), "main");
}
