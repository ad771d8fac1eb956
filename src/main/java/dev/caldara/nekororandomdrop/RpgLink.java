/*
 * Calls an optional RPG skills API through two reflected static methods: xp reads a player's
 * experience in a skill, and level converts that experience into a level. present looks both up
 * once and caches the outcome. level and factor both go through present, so without the API every
 * level reads 0 and factor returns 1. factor applies a rule's minimum skill levels as a gate and
 * its per-skill bonuses as a chance multiplier.
 */
package dev.caldara.nekororandomdrop;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.class_3222;

/**
 * Hook into the RPG skills mod via {@code dev.caldara.nekororpg.api.RpgApi} — reflective,
 * so this mod runs without it (levels read 0, factors 1).
 */
public final class RpgLink {
    /**
     * Set before the lookup, so a failed lookup is not retried.
     */
    private static boolean looked;
    private static Method xp;
    private static Method level;

    private RpgLink() {
    }

    public static boolean present() {
        if (!looked) {
            looked = true;
            try {
                Class<?> api = Class.forName("dev.caldara.nekororpg.api.RpgApi");
                xp = api.getMethod("xp", class_3222.class, String.class);
                level = api.getMethod("level", double.class);
            } catch (ReflectiveOperationException | LinkageError e) {
                xp = null;
                level = null;
            }
        }
        return xp != null;
    }

    public static int level(class_3222 player, String skill) {
        if (!present() || player == null) {
            return 0;
        }
        try {
            return (int) level.invoke(null, (double) xp.invoke(null, player, skill));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any failure in the reflective calls reads as level 0.
            return 0;
        }
    }

    /** Multiplier for a rule's drop chance from the RPG skills; 0 = blocked. */
    public static double factor(Rule rule, class_3222 player) {
        // && binds tighter than ||, so the factor is 1 when the rule has no skill settings at all,
        // or when the API is absent.
        if (rule.skillLevels().isEmpty() && rule.skillBonus().isEmpty() || !present()) {
            return 1;
        }
        if (player == null) {
            // Without a player, a rule with a level gate is blocked, while a rule with only
            // bonuses keeps factor 1.
            return rule.skillLevels().isEmpty() ? 1 : 0;
        }
        for (Map.Entry<String, Integer> e : rule.skillLevels().entrySet()) {
            if (level(player, e.getKey()) < e.getValue()) {
                return 0;
            }
        }
        double factor = 1;
        for (Map.Entry<String, Double> e : rule.skillBonus().entrySet()) {
            // Bonuses add up linearly: 0.1 per level at skill level 5 gives 1.5. Negative bonuses
            // can bring the total to 0, which blocks the roll.
            factor += e.getValue() * level(player, e.getKey());
        }
        return Math.max(0, factor);
    }
}
