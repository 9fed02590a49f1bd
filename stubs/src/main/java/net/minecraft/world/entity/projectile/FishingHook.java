/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FishingHook extends Entity {
    private final Player owner;

    public FishingHook(Player owner, Level level) {
        super(EntityType.FISHING_BOBBER, level);
        this.owner = owner;
    }

    public Player getPlayerOwner() { return owner; }
}
