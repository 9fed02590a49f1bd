/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    /** Creative mode: breaks without drops. */
    public boolean instabuild;
}
