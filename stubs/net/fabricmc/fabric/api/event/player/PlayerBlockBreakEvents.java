// Stand-in for Fabric API's PlayerBlockBreakEvents: a player broke a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    public static final Event<After> AFTER = new Event<>(listeners -> (level, player, pos, state, blockEntity) ->
            listeners.forEach(l -> l.afterBlockBreak(level, player, pos, state, blockEntity)));

    private PlayerBlockBreakEvents() {}

    @FunctionalInterface
    public interface After {
        /**
         * Any living entity can be passed as the player here, whereas Fabric passes a player
         * entity.
         */
        void afterBlockBreak(class_1937 level, class_1309 player, class_2338 pos, class_2680 state, Object blockEntity);
    }
}
