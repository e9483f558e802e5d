// Stands in for Minecraft's ItemStack: the item in a slot.
package net.minecraft.world.item;

public class ItemStack {
    /** An empty slot. */
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean m_150930_(Item item) {
        return this.item == item;
    }
}
