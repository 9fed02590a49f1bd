/* Stand-in for Fabric API, written for this project. */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Before an item's own use; the first result other than PASS ends it. */
public interface UseItemCallback {
    Event<UseItemCallback> EVENT = new Event<>(l -> (player, level, hand) -> l.stream()
            .map(h -> h.interact(player, level, hand)).filter(r -> r != InteractionResult.PASS).findFirst()
            .orElse(InteractionResult.PASS));

    InteractionResult interact(Player player, Level level, InteractionHand hand);
}
