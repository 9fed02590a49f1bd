/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {
}
