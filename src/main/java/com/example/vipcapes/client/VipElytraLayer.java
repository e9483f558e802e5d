/*
 * Draws the elytra model with the player's cape texture in place of the cape layer. It does so
 * only for visible players who wear elytra in the chest slot and have a ClientCapeData entry whose
 * texture loads. The elytra model is built once in the constructor. On each frame the layer copies
 * the parent player model's state into it and runs its animation setup with the frame's limb and
 * head values before rendering.
 */
package com.example.vipcapes.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class VipElytraLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final ElytraModel<AbstractClientPlayer> elytraModel;

    public VipElytraLayer(PlayerRenderer parent, EntityModelSet modelSet) {
        super(parent);
        this.elytraModel = new ElytraModel<>(modelSet.m_171103_(ModelLayers.f_171141_));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTicks,
                       float ageInTicks, float netHeadYaw, float headPitch) {

        // проверяем что на груди элитры
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!chest.m_150930_(Items.f_42741_)) return;

        String capeFile = ClientCapeData.get(player.m_20148_());
        if (capeFile == null) return; // нет плаща

        if (player.m_20145_()) return;

        ResourceLocation tex = CapeTextures.cape(capeFile);
        if (tex == null) return;


        // копируем позу модели игрока в модель элитр
        this.m_117386_().m_102624_(elytraModel);
        elytraModel.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Uses the same render type and cape texture as VipCapeLayer, with no extra pose transform
        // of its own.
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(tex));
        elytraModel.m_7695_(poseStack, vc, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
