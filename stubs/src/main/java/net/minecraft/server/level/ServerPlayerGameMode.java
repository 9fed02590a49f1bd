/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** The player's hands on the world: breaking blocks and using items. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Breaks a block: its loot (passed through MODIFY_DROPS) drops, it becomes air, the tool loses one durability,
     * then PlayerBlockBreakEvents.AFTER. Creative breaks drop nothing and wear nothing.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = (ServerLevel) player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0) return false;
        ItemStack tool = player.getMainHandItem();
        List<ItemStack> drops = new ArrayList<>();
        if (!player.isCreative()) {
            drops.addAll(state.getBlock().getDrops(state));
            LootContext context = new LootContext(level, Map.of(LootContextParams.BLOCK_STATE, state,
                    LootContextParams.ORIGIN, Vec3.atCenterOf(pos), LootContextParams.THIS_ENTITY, player,
                    LootContextParams.TOOL, tool));
            LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(ResourceKey.create(Registries.LOOT_TABLE,
                    Identifier.withDefaultNamespace("blocks/" + state.getBlock().id.path())), context, drops);
        }
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        drops.forEach(drop -> Block.popResource(level, pos, drop));
        if (!player.isCreative() && tool.isDamageableItem()) {
            tool.setDamageValue(tool.getDamageValue() + 1);
            if (tool.getDamageValue() >= tool.getMaxDamage()) tool.shrink(1);
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, null);
        return true;
    }

    /** Using the held item: UseItemCallback first, then the item's own use. */
    public InteractionResult useItem(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand) {
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(user, level, hand);
        return result != InteractionResult.PASS ? result : stack.getItem().use(level, user, hand);
    }
}
