// Stand-in for NeoForge's LivingDropsEvent: a dead entity's drops, before the game spawns them; cancel to drop nothing.
package net.neoforged.neoforge.event.entity.living;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Unlike NeoForge's event, there is no recently-hit flag to read here.
 */
public class LivingDropsEvent extends Event implements ICancellableEvent {
    private final class_1309 entity;
    private final class_1282 source;
    private final List<class_1542> drops;

    public LivingDropsEvent(class_1309 entity, class_1282 source, List<class_1542> drops) {
        this.entity = entity;
        this.source = source;
        this.drops = drops;
    }

    public class_1309 getEntity() {
        return entity;
    }

    public class_1282 getSource() {
        return source;
    }

    public List<class_1542> getDrops() {
        return drops;
    }
}
