/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level;

/** A world; the only one here is the server's, ServerLevel. */
public abstract class Level {
}
