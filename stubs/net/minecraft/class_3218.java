// Stand-in for Minecraft's ServerLevel (intermediary class_3218): records and prints every entity added to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_5321<class_1937> dimension;
    private final class_5819 random;
    private class_6880<class_1959> biome;
    /** Every entity added, in order. */
    public final List<class_1297> added = new ArrayList<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> dimension, class_5819 random) {
        this.server = server;
        this.dimension = dimension;
        this.random = random;
        setBiome(class_2960.method_60654("plains"));
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5819 method_8409() {
        return random;
    }

    public boolean method_8649(class_1297 entity) {
        // Every entity is kept, printed and accepted with true; the game's level can refuse an
        // entity and return false.
        added.add(entity);
        System.out.println("world + " + entity);
        return true;
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    /** The level has one biome everywhere. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    public void setBiome(class_2960 id) {
        biome = method_30349().method_30530(class_7924.field_41236)
                .method_40264(class_5321.method_29179(class_7924.field_41236, id))
                .orElseThrow(() -> new IllegalArgumentException("unknown biome " + id));
    }

    public RegistryAccess method_30349() {
        return new RegistryAccess();
    }
}
