/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.client;

public class KeyMapping {
    private boolean down;

    public boolean isDown() { return down; }

    public void setDown(boolean down) { this.down = down; }
}
