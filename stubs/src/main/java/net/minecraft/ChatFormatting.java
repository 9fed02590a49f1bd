/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, GOLD, DARK_AQUA, DARK_PURPLE, LIGHT_PURPLE, BOLD
}
