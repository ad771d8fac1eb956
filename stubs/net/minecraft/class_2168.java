// Stand-in for Minecraft's CommandSourceStack (intermediary class_2168): who runs a command, at which permission level; prints the feedback.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class class_2168 {
    private final MinecraftServer server;
    private final int permission;

    public class_2168(MinecraftServer server, int permission) {
        this.server = server;
        this.permission = permission;
    }

    public boolean method_9259(int level) {
        return permission >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) {
        System.out.println(feedback.get().getString());
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
