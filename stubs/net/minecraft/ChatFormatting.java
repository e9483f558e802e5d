// Stands in for Minecraft's ChatFormatting: the colours and styles a chat text can take.
package net.minecraft;

public enum ChatFormatting {
    GOLD, YELLOW, GRAY, RED, BOLD
}
