// Stands in for Minecraft's Mth: interpolation, trigonometry and clamping.
package net.minecraft.util;

/**
 * Sine and cosine are exact here, unlike Minecraft's table lookups.
 */
public final class Mth {
    private Mth() {}

    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    public static float m_14036_(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
