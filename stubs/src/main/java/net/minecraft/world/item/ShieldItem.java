/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(String id, int maxDamage) {
        super(id, maxDamage, null, 1);
    }
}
