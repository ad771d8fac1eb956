// Stand-in for Minecraft's ServerPlayer under its Mojang name, as the NeoForge entry imports it; the host creates players as this.
package net.minecraft.server.level;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class ServerPlayer extends class_3222 {
    public ServerPlayer(class_3218 level) {
        super(level);
    }
}
