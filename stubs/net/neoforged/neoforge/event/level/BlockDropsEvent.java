// Stand-in for NeoForge's BlockDropsEvent: a broken block's drops, before the game spawns them; cancel to drop nothing.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Unlike NeoForge's event, there is no block entity and no dropped experience to read or change
 * here.
 */
public class BlockDropsEvent extends Event implements ICancellableEvent {
    private final class_3218 level;
    private final class_2338 pos;
    private final class_2680 state;
    private final class_1297 breaker;
    private final class_1799 tool;
    private final List<class_1542> drops;

    public BlockDropsEvent(class_3218 level, class_2338 pos, class_2680 state, class_1297 breaker, class_1799 tool, List<class_1542> drops) {
        this.level = level;
        this.pos = pos;
        this.state = state;
        this.breaker = breaker;
        this.tool = tool;
        this.drops = drops;
    }

    public class_3218 getLevel() {
        return level;
    }

    public class_2338 getPos() {
        return pos;
    }

    public class_2680 getState() {
        return state;
    }

    public class_1297 getBreaker() {
        return breaker;
    }

    public class_1799 getTool() {
        return tool;
    }

    public List<class_1542> getDrops() {
        return drops;
    }
}
