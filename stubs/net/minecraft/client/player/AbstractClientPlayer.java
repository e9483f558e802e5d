// Stands in for Minecraft's AbstractClientPlayer: a player as the client renders it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Nothing here sets crouching or position, so m_6047_ always gives false and the position getters
 * give zero; in Minecraft these follow the player's pose and movement.
 */
public class AbstractClientPlayer extends Player {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private boolean invisible;
    private boolean crouching;
    private double x, y, z;
    /** Previous position, previous and current cloak position. */
    public double f_19854_, f_19855_, f_19856_, f_36102_, f_36103_, f_36104_, f_36105_, f_36106_, f_36075_;
    /** Previous and current body yaw, bob and walk distance. */
    public float f_20884_, f_20883_, f_36099_, f_36100_, f_19867_, f_19787_;

    public AbstractClientPlayer(GameProfile profile) {
        super(profile);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean m_6047_() {
        return crouching;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }
}
