// Stands in for Minecraft's Style: the colour and boldness of a chat text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean bold) {
    public static final Style EMPTY = new Style(null, null);

    public Style m_131140_(ChatFormatting color) {
        return new Style(color, bold);
    }

    public Style m_131136_(Boolean bold) {
        return new Style(color, bold);
    }
}
