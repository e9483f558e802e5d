// Stands in for Minecraft's Items: the kinds of item the mod looks for.
package net.minecraft.world.item;

public final class Items {
    private Items() {}

    public static final Item f_42741_ = new Item();
}
