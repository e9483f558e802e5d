// Stands in for Minecraft's PlayerModel: the player's model; this host keeps no geometry.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class PlayerModel<T> {
    /** Draws the cloak. */
    public void m_103411_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {}

    /** Copies this model's pose to another model. */
    public void m_102624_(ElytraModel<T> other) {}
}
