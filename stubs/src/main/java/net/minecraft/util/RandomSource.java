/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.util;

/** A seedable random; a test may subclass it to fix the rolls. */
public class RandomSource extends java.util.Random {
}
