/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

/** A server with one level. */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    /** One server tick: the level ticks, then END_SERVER_TICK. */
    public void tickServer() {
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
