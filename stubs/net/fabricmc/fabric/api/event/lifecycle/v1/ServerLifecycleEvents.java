// Stand-in for Fabric API's ServerLifecycleEvents: the server starting and a data pack reload ending.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING = new Event<>(listeners -> server ->
            listeners.forEach(l -> l.onServerStarting(server)));
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(listeners -> (server, resources, success) ->
            listeners.forEach(l -> l.endDataPackReload(server, resources, success)));

    private ServerLifecycleEvents() {}

    @FunctionalInterface
    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndDataPackReload {
        /**
         * Resources arrive untyped here, whereas Fabric passes the reloaded resource manager.
         */
        void endDataPackReload(MinecraftServer server, Object resources, boolean success);
    }
}
