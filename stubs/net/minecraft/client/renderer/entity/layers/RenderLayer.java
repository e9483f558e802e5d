// Stands in for Minecraft's RenderLayer: something drawn over an entity after its model.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public abstract class RenderLayer<T, M> {
    private final LivingEntityRenderer<T, M> parent;

    /**
     * The real class takes any RenderLayerParent, which the renderer implements; this stub takes
     * only the renderer.
     */
    public RenderLayer(LivingEntityRenderer<T, M> parent) {
        this.parent = parent;
    }

    public M m_117386_() {
        return parent.getModel();
    }

    public abstract void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                                 float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                                 float netHeadYaw, float headPitch);
}
