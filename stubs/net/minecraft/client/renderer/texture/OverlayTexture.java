// Stands in for Minecraft's OverlayTexture: the overlay a model is drawn with.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private OverlayTexture() {}

    /** No hurt or white flash overlay. */
    public static final int f_118083_ = 0;
}
