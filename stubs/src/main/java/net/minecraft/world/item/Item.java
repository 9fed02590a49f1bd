/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** An item: a tool has durability and mines the blocks of its tag at its speed. */
public class Item {
    public final String id;
    public final int maxDamage;
    public final TagKey<Block> mineable;
    public final float speed;

    public Item(String id) {
        this(id, 0, null, 1);
    }

    public Item(String id, int maxDamage, TagKey<Block> mineable, float speed) {
        this.id = id;
        this.maxDamage = maxDamage;
        this.mineable = mineable;
        this.speed = speed;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return id;
    }
}
