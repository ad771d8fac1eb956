package dev.caldara.nekororandomdrop;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * Rolls a reward when something happens — a block broken, a mob killed, a fish
 * caught — as configured rules. A rule names a trigger, a chance and what it gives:
 * an item, a pool of items, a Cobblemon species, mobs or a loot table, plus an
 * optional XP burst.
 */
public final class RandomDrop {
    /**
     * Also names the jar folder that holds the bundled default pools.
     */
    public static final String MOD_ID = "nekororandomdrop";
    public static final Logger LOGGER = LogUtils.getLogger();

    private RandomDrop() {
    }
}
