// Stands in for Minecraft's LivingEntityRenderer: an entity's model and the layers drawn over it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class LivingEntityRenderer<T, M> {
    private final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** Draws the entity standing still: each layer in the order added. */
    public void render(T entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(poseStack, buffer, packedLight, entity, 0, 0, 1, 0, 0, 0);
        }
    }
}
