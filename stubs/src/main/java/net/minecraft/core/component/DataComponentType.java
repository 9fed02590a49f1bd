/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
