/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.damagesource;

/** Only its keys (DamageTypes) are used here. */
public final class DamageType {
    private DamageType() {
    }
}
