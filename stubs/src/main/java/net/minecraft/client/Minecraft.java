/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.player.LocalPlayer;

/** The client: its player, key options and pause state. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public LocalPlayer player;
    public boolean paused;

    public static Minecraft getInstance() { return INSTANCE; }

    public boolean isPaused() { return paused; }

    /** One client tick: END_CLIENT_TICK. */
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }
}
