/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The client's own player, paired with its player on the server (null when not connected). */
public class LocalPlayer extends Player {
    public ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), "local");
        this.serverPlayer = serverPlayer;
    }
}
