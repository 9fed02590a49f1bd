/* Stand-in for Fabric API, written for this project. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Data pack reloads and server stops; the stand-in host has neither, so nothing fires these. */
public final class ServerLifecycleEvents {
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(l -> (server, resources, success) ->
            l.forEach(h -> h.endDataPackReload(server, resources, success)));
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(l -> server ->
            l.forEach(h -> h.onServerStopped(server)));

    private ServerLifecycleEvents() {
    }

    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, Object resourceManager, boolean success);
    }

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
