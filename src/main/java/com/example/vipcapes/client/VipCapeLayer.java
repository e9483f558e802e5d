/*
 * Draws a player's cape from the file name in ClientCapeData, skipping players wearing elytra,
 * players with no entry, hidden players and names whose texture fails to load. It derives three
 * angles from the gap between two interpolated positions per axis, turned into the body's yaw. It
 * adds a walking bob and a fixed extra lift when m_6047_ holds, then applies the angles as
 * rotations before rendering with the cape texture. Its elytra check mirrors VipElytraLayer, so a
 * given player gets at most one of the two.
 */
package com.example.vipcapes.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

public class VipCapeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public VipCapeLayer(PlayerRenderer parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        // если на игроке элитры → не рендерим плащ
        boolean hasElytra = player.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42741_);
        if (hasElytra) return;

        String capeFile = ClientCapeData.get(player.m_20148_());
        if (capeFile == null) return;

        // если игрок невидим → плащ не рисуем
        if (player.m_20145_()) return;

        ResourceLocation tex = CapeTextures.cape(capeFile);
        if (tex == null) return;

        // Every early return sits above this call, so it is always balanced by the call at the end
        // of the method and the transforms below don't carry into later layers.
        poseStack.m_85836_();

        // ===== Позиционирование плаща =====
        double deltaX = Mth.m_14139_(partialTicks, player.f_36102_, player.f_36105_)
                - Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_());
        double deltaY = Mth.m_14139_(partialTicks, player.f_36103_, player.f_36106_)
                - Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_());
        double deltaZ = Mth.m_14139_(partialTicks, player.f_36104_, player.f_36075_)
                - Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_());

        float bodyYaw = Mth.m_14179_(partialTicks, player.f_20884_, player.f_20883_);
        double sinYaw = Mth.m_14031_(bodyYaw * ((float) Math.PI / 180F));
        double cosYaw = -Mth.m_14089_(bodyYaw * ((float) Math.PI / 180F));

        // A deltaY of 0.5 gives a lift of 5, while 4 would give 40 and is cut to 32.
        float capeLift = (float) deltaY * 10.0F;
        capeLift = Mth.m_14036_(capeLift, -6.0F, 32.0F);

        // Projects the horizontal gap onto the body's facing and scales it, so a projected gap of
        // 0.4 gives 40; negative results clamp to 0 and anything over 150 to 150.
        float capeForward = (float) (deltaX * sinYaw + deltaZ * cosYaw) * 100.0F;
        capeForward = Mth.m_14036_(capeForward, 0.0F, 150.0F);

        float capeSide = (float) (deltaX * cosYaw - deltaZ * sinYaw) * 100.0F;
        capeSide = Mth.m_14036_(capeSide, -20.0F, 20.0F);

        float bobAmount = Mth.m_14179_(partialTicks, player.f_36099_, player.f_36100_);
        bobAmount *= 32.0F;
        capeLift += Mth.m_14031_(Mth.m_14179_(partialTicks, player.f_19867_, player.f_19787_) * 6.0F) * bobAmount;

        if (player.m_6047_()) {
            capeLift += 25.0F;
        }

        // смещаем к спине
        poseStack.m_85837_(0.0D, 0.0D, 0.125D);
        // Tilt is 6 plus half the forward value plus lift, so forward 40 and lift 5 give 31
        // degrees.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(6.0F + capeForward / 2.0F + capeLift));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(capeSide / 2.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - capeSide / 2.0F));


        // ===== Рендер плаща =====
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(tex));
        this.m_117386_().m_103411_(poseStack, vc, packedLight, OverlayTexture.f_118083_);

        poseStack.m_85849_();
    }
}
