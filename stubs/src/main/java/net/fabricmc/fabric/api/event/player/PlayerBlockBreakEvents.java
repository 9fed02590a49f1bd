/* Stand-in for Fabric API, written for this project. */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fabric API also has BEFORE and CANCELED events; this stub has only AFTER.
 */
public final class PlayerBlockBreakEvents {
    public static final Event<After> AFTER = new Event<>(l -> (level, player, pos, state, blockEntity) ->
            l.forEach(h -> h.afterBlockBreak(level, player, pos, state, blockEntity)));

    private PlayerBlockBreakEvents() {
    }

    public interface After {
        void afterBlockBreak(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity);
    }
}
