// Stand-in for Minecraft's ChatFormatting: only what this mod calls.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GREEN, DARK_GRAY, GRAY, GREEN, AQUA, RED, GOLD, YELLOW, WHITE, BOLD
}
