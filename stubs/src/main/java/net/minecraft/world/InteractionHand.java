/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
