/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

/** Per item, the owner's tick count at which its cooldown ends. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTick = new HashMap<>();
    private final Player owner;

    public ItemCooldowns(Player owner) {
        this.owner = owner;
    }

    public void addCooldown(ItemStack stack, int ticks) { endTick.put(stack.getItem(), owner.tickCount + ticks); }

    public boolean isOnCooldown(ItemStack stack) { return owner.tickCount < endTick.getOrDefault(stack.getItem(), 0); }
}
