/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core.particles;

public interface ParticleOptions {
}
