/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item.enchantment;

/** An enchantment from data; what it does is the mod's code, so nothing of it is kept here. */
public final class Enchantment {
}
