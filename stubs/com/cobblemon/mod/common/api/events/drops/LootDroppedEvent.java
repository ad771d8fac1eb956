// Stand-in for Cobblemon's LootDroppedEvent: a defeated Pokémon drops its loot; a subscriber may cancel it.
package com.cobblemon.mod.common.api.events.drops;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

public final class LootDroppedEvent {
    private final class_1309 entity;
    private final class_3222 player;
    private boolean canceled;

    public LootDroppedEvent(class_1309 entity, class_3222 player) {
        this.entity = entity;
        this.player = player;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    public class_1309 getEntity() {
        return entity;
    }

    public class_3222 getPlayer() {
        return player;
    }
}
