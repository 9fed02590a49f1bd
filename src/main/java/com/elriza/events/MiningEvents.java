/*
 * Reacts to each server-side block break made with a non-empty main-hand tool by a player not in
 * creative mode. Per-block effects (replanting, auto-collect) run on every such break, including
 * the extra breaks this class triggers itself, while Cataclysm and the area tools run only on the
 * player's own break. Methods that trigger extra breaks set the thread-local EXPANDING flag around
 * their destroyBlock calls, so the nested break callback sees it and stops before expanding again;
 * each method that sets the flag clears it in a finally block. Replant and collect are deferred
 * through TickScheduler, and a separate loot hook passes block drops through DropTransforms.
 */
package com.elriza.events;

import com.elriza.config.ModConfig;
import com.elriza.registry.ModEnchantments;
import com.elriza.registry.ModTags;
import com.elriza.registry.NubiPowers;
import com.elriza.util.DropTransforms;
import com.elriza.util.EnchantLookup;
import com.elriza.util.TickScheduler;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Post-mine block-mining tricks: auto-replanting, auto-collect, Cataclysm and every area tool (Vein
 * Miner, Timber, Excavation, Trench, Tunnel Vision, Ditch Digger, Scythe). All listen to the Fabric
 * break hook; replanting and collecting are scheduled via {@link TickScheduler}, while extra block
 * breaks go through the player's game mode {@code destroyBlock} so drops, durability and break
 * events apply to every extra block.
 */
public final class MiningEvents {

    /** Guards against re-entrant break events: expanded breaks must never expand again. */
    private static final ThreadLocal<Boolean> EXPANDING = ThreadLocal.withInitial(() -> false);

    /** Per-player game tick at which a Cataclysm blast is next usable. */
    private static final Object2LongOpenHashMap<UUID> CATACLYSM_READY_AT = new Object2LongOpenHashMap<>();

    /** Mature crop -> its replantable seed item. */
    private static final Map<Block, Item> CROP_SEEDS = Map.of(
            Blocks.WHEAT, Items.WHEAT_SEEDS,
            Blocks.POTATOES, Items.POTATO,
            Blocks.CARROTS, Items.CARROT,
            Blocks.BEETROOTS, Items.BEETROOT_SEEDS,
            Blocks.NETHER_WART, Items.NETHER_WART,
            Blocks.TORCHFLOWER_CROP, Items.TORCHFLOWER_SEEDS
    );

    /**
     * Holds only static members, so it is never instantiated.
     */
    private MiningEvents() {
    }

    /**
     * Each call adds another pair of listeners, so calling this more than once would run every
     * effect repeatedly per break.
     */
    public static void register() {
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            // Scheduling, particles and the game mode's destroyBlock all need the server-side
            // level and player, so client-side calls stop here.
            if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            if (serverPlayer.isCreative()) {
                return;
            }
            ItemStack tool = serverPlayer.getMainHandItem();
            // The tool is read after the break, so a tool that broke on this very block is already
            // empty and nothing else runs.
            if (tool.isEmpty()) {
                return;
            }
            // This runs before the EXPANDING check on purpose, so every extra block broken by
            // Cataclysm or an area tool also gets replanting and auto-collect.
            handlePerBlock(serverLevel, serverPlayer, pos, state, tool);
            if (EXPANDING.get()) {
                return; // our own extra break: no further expansion, no shift-state interpretation
            }
            // Crouching with Cataclysm always returns here, even while the blast is on cooldown,
            // so such a break never falls through to the area tools.
            if (serverPlayer.isShiftKeyDown() && EnchantLookup.has(tool, ModEnchantments.CATACLYSM)) {
                handleCataclysm(serverLevel, serverPlayer, pos);
                return;
            }
            if (ModConfig.get().sneakDisablesAreaTools && serverPlayer.isShiftKeyDown()) {
                return;
            }
            handleAreaTools(serverLevel, serverPlayer, pos, state, tool);
        });
        // Block loot, of the struck block and of every extra one, passes through the drop transforms.
        LootTableEvents.MODIFY_DROPS.register((table, context, drops) -> {
            // Only block loot carries a block state, so entity and container loot skip the
            // transforms; the entity and tool parameters are optional and may be absent.
            BlockState state = context.getOptionalParameter(LootContextParams.BLOCK_STATE);
            if (state != null) {
                DropTransforms.apply(state, context.getLevel(),
                        BlockPos.containing(context.getOptionalParameter(LootContextParams.ORIGIN)),
                        context.getOptionalParameter(LootContextParams.THIS_ENTITY),
                        context.getOptionalParameter(LootContextParams.TOOL), drops);
            }
        });
    }

    /** Cataclysm: breaking while crouching blasts the five-by-five-by-five cube around the struck
     *  block, at most 80 extra blocks, then waits 900 ticks before it can fire again. */
    private static void handleCataclysm(ServerLevel level, ServerPlayer player, BlockPos pos) {
        // A player with no entry gets Long.MIN_VALUE, so the first blast always fires; fired at
        // tick 1000, the next is allowed from tick 1900 on.
        long now = level.getGameTime();
        if (now < CATACLYSM_READY_AT.getOrDefault(player.getUUID(), Long.MIN_VALUE)) {
            return;
        }
        // The cooldown starts before any block is broken, so a blast that breaks nothing still
        // uses it up.
        CATACLYSM_READY_AT.put(player.getUUID(), now + 900L);
        level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 0.9f, 0.7f);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
        int broken = 0;
        EXPANDING.set(true);
        try {
            // The cube holds 125 positions, so 124 are candidates; only successful breaks count
            // toward the cap of 80, so air and refused blocks don't use it up.
            for (BlockPos target : BlockPos.betweenClosed(pos.offset(-2, -2, -2), pos.offset(2, 2, 2))) {
                if (target.equals(pos)) {
                    continue; // the struck block already went through the vanilla pipeline
                }
                // betweenClosed reuses one mutable position, and the nested break event captures
                // its pos in scheduled replant and collect tasks, so each break needs its own
                // immutable copy.
                if (breakExtra(level, player, target.immutable(), true) && ++broken >= 80) {
                    break; // cap on blocks broken by one blast
                }
            }
        } finally {
            EXPANDING.set(false);
        }
    }

    /**
     * Runs for every break, the player's own and each extra one, with the tool as it is after that
     * break.
     */
    private static void handlePerBlock(ServerLevel level, ServerPlayer player, BlockPos pos,
                                       BlockState state, ItemStack tool) {
        if (NubiPowers.effectiveHas(tool, ModEnchantments.REPLANTING) && isMatureCrop(state)) {
            // Mature crops missing from CROP_SEEDS pass isMatureCrop but are not replanted.
            Item seed = CROP_SEEDS.get(state.getBlock());
            if (seed != null) {
                BlockState replanted = state.getBlock().defaultBlockState();
                // replant takes its seed from dropped items near the position, so it runs later
                // through the scheduler rather than inside this callback.
                TickScheduler.schedule(() -> replant(level, pos, replanted, seed));
            }
        }
        if (NubiPowers.effectiveHas(tool, ModEnchantments.AUTO_COLLECT)) {
            // A delay of 1 still runs this tick, but after every replant, so no sweep takes a
            // seed that a neighbour's replant needs.
            TickScheduler.scheduleDelayed(1, () -> collectDrops(level, player, pos));
        }
    }

    private static void handleAreaTools(ServerLevel level, ServerPlayer player, BlockPos pos,
                                        BlockState state, ItemStack tool) {
        // Only the first matching tool in this chain acts, since each branch returns; Vein Miner
        // is checked first, then Timber, and so on down to Scythe.
        int veinLevel = NubiPowers.effectiveLevel(tool, ModEnchantments.VEIN_MINER);
        if (veinLevel > 0 && state.is(ModTags.DETECTABLE_ORES)) {
            // The config limit is raised to at least 32 above level 3 and then capped at eight per
            // level: with config 64 at level 2, max(64, 0) is 64 and min(64, 16) gives 16; with
            // config 10 at level 5, max(10, 32) is 32 and min(32, 40) gives 32; a cap of 0 breaks
            // nothing.
            int cap = Math.min(Math.max(ModConfig.get().veinMinerMaxBlocks, veinLevel > 3 ? 32 : 0), 8 * veinLevel);
            // Passing the block and no tag makes the search follow only the struck ore's exact
            // block.
            breakConnected(level, player, pos, state.getBlock(), null, cap);
            return;
        }
        int timberLevel = NubiPowers.effectiveLevel(tool, ModEnchantments.TIMBER);
        if (timberLevel > 0 && state.is(BlockTags.LOGS)) {
            // With config 100 at level 3 this gives min(100, 48) = 48; the LOGS tag lets the
            // search cross between different log types.
            int cap = Math.min(ModConfig.get().timberMaxLogs, 16 * timberLevel);
            breakConnected(level, player, pos, null, BlockTags.LOGS, cap);
            return;
        }
        // Excavation has no tag check on the struck block; each plane block is still filtered by
        // breakExtra's correct-tool test.
        if (EnchantLookup.has(tool, ModEnchantments.EXCAVATION)) {
            breakFacePlane(level, player, pos);
            return;
        }
        if (NubiPowers.effectiveHas(tool, ModEnchantments.TRENCH) && state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
            breakFacePlane(level, player, pos);
            return;
        }
        if (EnchantLookup.has(tool, ModEnchantments.TUNNEL_VISION)) {
            // insideGuard is false because nothing here holds the EXPANDING flag, so breakExtra
            // sets and clears it itself.
            breakExtra(level, player, pos.above(), false);
            return;
        }
        if (EnchantLookup.has(tool, ModEnchantments.DITCH_DIGGER) && state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
            breakExtra(level, player, pos.below(), false);
            return;
        }
        // Scythe calls destroyBlock directly, so its harvests skip breakExtra's durability and
        // correct-tool checks; each harvest still fires the break event, so replanting and
        // auto-collect apply per crop.
        if (NubiPowers.effectiveHas(tool, ModEnchantments.SCYTHE) && isMatureCrop(state)) {
            // Harvest every mature crop in the ring of eight blocks around the struck one.
            EXPANDING.set(true);
            try {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dz == 0) {
                            continue;
                        }
                        BlockPos target = pos.offset(dx, 0, dz);
                        if (isMatureCrop(level.getBlockState(target))) {
                            player.gameMode.destroyBlock(target);
                        }
                    }
                }
            } finally {
                EXPANDING.set(false);
            }
        }
    }

    /**
     * Breadth-first search over all 26 neighbours, diagonals included, starting from the already
     * broken origin. Only blocks that breakExtra actually breaks are queued, so a refused block
     * stops growth through it. The cap counts extra blocks only, so the origin doesn't count
     * toward it. Passing a block compares the exact block; passing null for the block uses the tag
     * instead.
     */
    private static void breakConnected(ServerLevel level, ServerPlayer player, BlockPos origin,
                                       Block sameBlock, TagKey<Block> tag, int cap) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        queue.add(origin);
        visited.add(origin);
        int broken = 0;
        EXPANDING.set(true);
        try {
            while (!queue.isEmpty() && broken < cap) {
                BlockPos current = queue.poll();
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dy == 0 && dz == 0) {
                                continue;
                            }
                            BlockPos next = current.offset(dx, dy, dz);
                            // Positions that don't match are marked visited too, so no position is
                            // read twice in one search.
                            if (!visited.add(next)) {
                                continue;
                            }
                            BlockState nextState = level.getBlockState(next);
                            boolean matches = sameBlock != null
                                    ? nextState.is(sameBlock)
                                    : nextState.is(tag);
                            if (matches && breakExtra(level, player, next, true)) {
                                queue.add(next);
                                if (++broken >= cap) {
                                    // Returning here still runs the finally block, so the flag is
                                    // cleared on the early exit.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            EXPANDING.set(false);
        }
    }

    private static void breakFacePlane(ServerLevel level, ServerPlayer player, BlockPos pos) {
        // The break callback doesn't say which face was struck, so the player's view is ray-cast
        // again, one block past reach; a ray that hits no block falls back to UP, which gives a
        // horizontal plane.
        HitResult hit = player.pick(player.blockInteractionRange() + 1.0, 0.0f, false);
        Direction face = hit instanceof BlockHitResult blockHit ? blockHit.getDirection() : Direction.UP;
        Direction.Axis axis = face.getAxis();
        EXPANDING.set(true);
        try {
            for (int u = -1; u <= 1; u++) {
                for (int v = -1; v <= 1; v++) {
                    if (u == 0 && v == 0) {
                        continue;
                    }
                    // The plane is perpendicular to the struck face: a face on the X axis spans Y
                    // and Z, and so on, giving the eight blocks around the struck one.
                    BlockPos target = switch (axis) {
                        case X -> pos.offset(0, u, v);
                        case Y -> pos.offset(u, 0, v);
                        case Z -> pos.offset(u, v, 0);
                    };
                    if (!breakExtra(level, player, target, true)) {
                        continue; // a block that cannot be broken does not stop the rest of the plane
                    }
                }
            }
        } finally {
            EXPANDING.set(false);
        }
    }

    /** Breaks one extra block through the game mode (drops, durability, break events); returns
     *  {@code false} for air, unbreakable blocks, the wrong tool or a nearly broken tool. */
    private static boolean breakExtra(ServerLevel level, ServerPlayer player, BlockPos pos, boolean insideGuard) {
        // A negative destroy speed marks an unbreakable block such as bedrock.
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0.0f) {
            return false;
        }
        // The tool is read again on every call because each extra break wears it down.
        ItemStack tool = player.getMainHandItem();
        // Leave the last point of durability to the main break and only break blocks the tool can
        // collect.
        if (tool.isEmpty() || tool.getMaxDamage() - tool.getDamageValue() <= 1
                || !tool.isCorrectToolForDrops(state)) {
            return false;
        }
        // The caller already holds the flag; setting and clearing it here would leave it false
        // when this call returns.
        if (insideGuard) {
            return player.gameMode.destroyBlock(pos);
        }
        EXPANDING.set(true);
        try {
            return player.gameMode.destroyBlock(pos);
        } finally {
            EXPANDING.set(false);
        }
    }

    private static boolean isMatureCrop(BlockState state) {
        if (state.getBlock() instanceof CropBlock crop) {
            return crop.isMaxAge(state);
        }
        // Nether wart is not a CropBlock, so its age is compared against 3 directly.
        return state.is(Blocks.NETHER_WART) && state.getValue(NetherWartBlock.AGE) == 3;
    }

    /**
     * Runs after the break, once the drops exist. It plants only if the spot is still air,
     * consuming one seed from the first matching item entity within 1.5 blocks; if none is found,
     * nothing is planted.
     */
    private static void replant(ServerLevel level, BlockPos pos, BlockState replanted, Item seed) {
        if (!level.getBlockState(pos).isAir()) {
            return; // something already occupies the spot
        }
        AABB sweep = new AABB(pos).inflate(1.5);
        for (ItemEntity drop : level.getEntitiesOfClass(ItemEntity.class, sweep)) {
            ItemStack stack = drop.getItem();
            if (stack.is(seed)) {
                stack.shrink(1);
                if (stack.isEmpty()) {
                    drop.discard();
                } else {
                    // setItem puts the shrunk stack back into the entity so the reduced count
                    // takes effect.
                    drop.setItem(stack);
                }
                level.setBlockAndUpdate(pos, replanted);
                level.playSound(null, pos, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 0.6f, 1.0f);
                return;
            }
        }
    }

    /**
     * Sweeps every item entity within 1.75 blocks, a wider box than replant uses, and so also
     * picks up items that came from elsewhere. Inventory.add shrinks the stack by what fits, so an
     * empty stack means it all went in.
     */
    private static void collectDrops(ServerLevel level, ServerPlayer player, BlockPos pos) {
        AABB sweep = new AABB(pos).inflate(1.75);
        for (ItemEntity drop : level.getEntitiesOfClass(ItemEntity.class, sweep)) {
            ItemStack stack = drop.getItem();
            player.getInventory().add(stack);
            if (stack.isEmpty()) {
                drop.discard();
            } else {
                drop.setItem(stack); // inventory full: leave the rest on the ground
            }
        }
    }
}
