// Stand-in for Minecraft's MinecraftServer: three levels, a tick counter, the loot tables and the commands.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.LootTables;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;

public class MinecraftServer {
    private final Map<class_2960, class_3218> levels = new LinkedHashMap<>();
    private final class_2170 commands = new class_2170();
    private int ticks;
    private Runnable reload = () -> {};

    public MinecraftServer(long seed) {
        for (String dimension : new String[] {"overworld", "the_nether", "the_end"}) {
            class_2960 id = class_2960.method_60654(dimension);
            levels.put(id, new class_3218(this, class_5321.method_29179(class_7924.DIMENSION, id), new class_5819(seed++)));
        }
    }

    public int method_3780() {
        return ticks;
    }

    public LootTables method_58576() {
        return new LootTables();
    }

    public class_2170 method_3734() {
        return commands;
    }

    /** The level of a dimension, or null. */
    public class_3218 level(class_2960 dimension) {
        return levels.get(dimension);
    }

    public Iterable<class_3218> levels() {
        return levels.values();
    }

    /**
     * The tick count moves only when the host calls this; the game's server adds one on each tick
     * it runs.
     */
    public void tick(int count) {
        ticks += count;
    }

    /** What the host does on /reload. */
    public void onReload(Runnable reload) {
        this.reload = reload;
    }

    public void reload() {
        reload.run();
    }
}
