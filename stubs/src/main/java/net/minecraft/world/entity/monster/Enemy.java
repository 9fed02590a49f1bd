/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
