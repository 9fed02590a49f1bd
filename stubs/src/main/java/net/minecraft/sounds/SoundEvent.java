/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
