/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
