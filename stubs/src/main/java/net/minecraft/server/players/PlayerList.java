/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Every player in the server's level. */
    public List<ServerPlayer> getPlayers() {
        return server.overworld().entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast)
                .toList();
    }
}
