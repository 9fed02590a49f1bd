/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.client;

public class Options {
    public final KeyMapping keyJump = new KeyMapping();
}
