/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.phys;

/** What a view ray met; a plain HitResult is a miss. */
public class HitResult {
}
