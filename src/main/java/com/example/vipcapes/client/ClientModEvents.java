/*
 * Subscribed on the client's mod event bus, so onAddLayers runs when the game builds its entity
 * renderers. For each skin name the event lists, it fetches that PlayerRenderer and passes it two
 * new layers through m_115326_: first a VipCapeLayer, then a VipElytraLayer that also receives the
 * event's entity models.
 */
package com.example.vipcapes.client;

import com.example.vipcapes.ExampleMod;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds the cape and elytra layers to the player renderer of every skin model.
 */
@Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {}

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            renderer.m_115326_(new VipCapeLayer(renderer));
            renderer.m_115326_(new VipElytraLayer(renderer, event.getEntityModels()));
        }
    }
}
