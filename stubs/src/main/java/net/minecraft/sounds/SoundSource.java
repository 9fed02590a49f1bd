/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, NEUTRAL, PLAYERS, BLOCKS
}
