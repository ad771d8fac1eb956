package dev.caldara.nekororandomdrop;

import dev.caldara.nekororandomdrop.compat.VersionCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5819;

/**
 * Evaluation: cooldown, chance roll, then grant. Item grants go through a consumer
 * so the caller decides the sink; without one they spawn into the world. Cooldowns
 * live in memory only, so a restart resets them.
 */
public final class Rewards {
    /** player uuid → rule index → server tick of the last reward. */
    private static final Map<UUID, Map<Integer, Integer>> lastReward = new HashMap<>();

    private Rewards() {
    }

    static void clearCooldowns() {
        lastReward.clear();
    }

    /**
     * Rolls {@code rule}: cooldown, chance, then the grant. {@code bonusLevel} feeds
     * the rule's {@link Rule#bonus()}; the caller supplies where it comes from.
     * {@code drops} receives the granted items as entities, or {@code null} to spawn
     * them into the world.
     */
    public static void roll(Rule rule, class_3218 level, class_243 pos, class_3222 player,
                            int bonusLevel, Consumer<class_1542> drops) {
        roll(rule, level, pos, player, bonusLevel, 1.0, drops);
    }

    /** As {@link #roll}, with a {@code chanceFactor} on top of the rule's own chance
     *  and bonus. Everything else (cooldown, skill factor, grant) is identical. */
    public static void roll(Rule rule, class_3218 level, class_243 pos, class_3222 player,
                            int bonusLevel, double chanceFactor, Consumer<class_1542> drops) {
        if (rule.playerOnly() && player == null) {
            return;
        }
        // Cooldowns are measured in server ticks.
        int now = level.method_8503().method_3780();
        // Without a player, no cooldown applies.
        if (rule.cooldown() > 0 && player != null) {
            // computeIfAbsent creates the inner map here, so the later get for this player cannot
            // return null.
            Integer last = lastReward.computeIfAbsent(player.method_5667(), u -> new HashMap<>())
                    .get(rule.index());
            // With cooldown 200 and the last reward at tick 1000, ticks 1000–1199 are blocked and
            // 1200 passes.
            if (last != null && now - last < rule.cooldown()) {
                return;
            }
        }
        class_5819 random = level.method_8409();
        // RPG skills link: a skill gate blocks the roll, skill bonuses scale the
        // chance. Probed reflectively; without the mod present this is 1.0.
        double skill = RpgLink.factor(rule, player);
        if (skill <= 0) {
            return;
        }
        // The chance may exceed 1, and then the roll always passes. Chance 0.1 with CHANCE bonus
        // at level 2 gives 0.3.
        double chance = rule.chance() * chanceFactor * skill;
        if (rule.bonus() == Rule.Bonus.CHANCE) {
            chance *= bonusLevel + 1;
        }
        if (random.method_43058() >= chance) {
            return;
        }
        // The cooldown starts only on a successful roll, before the grant; failed rolls leave it
        // untouched.
        if (rule.cooldown() > 0 && player != null) {
            lastReward.get(player.method_5667()).put(rule.index(), now);
        }
        // Fortune-style multiplier: 1 to bonusLevel + 1, weighted toward 1
        int multiplier = rule.bonus() == Rule.Bonus.MULTIPLY && bonusLevel > 0
                ? Math.max(0, random.method_43048(bonusLevel + 2) - 1) + 1 : 1;
        // Only the first reward kind set on the rule is granted, in this order. The multiplier
        // applies only to items, pools and loot tables.
        if (rule.item() != null) {
            give(rule, level, pos, player, new class_1799(rule.item()),
                    (long) rule.count() * multiplier, drops);
        } else if (rule.pool() != null) {
            Pools.Resolved pool = Pools.resolve(rule.pool());
            if (!pool.isEmpty()) {
                // Each roll picks its own entry, and the multiplier scales each picked stack.
                for (int i = 0; i < rule.count(); i++) { // count rolls, one entry each
                    class_1799 stack = pool.pick(random);
                    give(rule, level, pos, player, stack, (long) stack.method_7947() * multiplier, drops);
                }
            }
        } else if (rule.pokemon() != null) {
            for (int i = 0; i < rule.count(); i++) {
                PokemonSpawner.spawn(rule.pokemon(), level, pos, player, random);
            }
        } else if (!rule.mobs().isEmpty()) {
            // Mobs spawn at the block half a block below pos.
            class_2338 at = class_2338.method_49637(pos.field_1352, pos.field_1351 - 0.5, pos.field_1350);
            for (int i = 0; i < rule.count(); i++) {
                rule.mobs().get(random.method_43048(rule.mobs().size())).method_47821(level, at, class_3730.field_16467);
            }
        } else if (rule.lootTable() != null) {
            for (int i = 0; i < rule.count(); i++) { // each roll shakes the table anew
                for (class_1799 stack : VersionCompat.lootTable(level, rule.lootTable(), pos, player)) {
                    give(rule, level, pos, player, stack, (long) stack.method_7947() * multiplier, drops);
                }
            }
        }
        if (rule.xp() > 0) {
            // XP follows any successful roll, even if the grant produced nothing, and lands at the
            // player when the rule inserts into the inventory.
            class_1303.method_31493(level, rule.toInventory() && player != null ? player.method_19538() : pos, rule.xp());
        }
    }

    /** Grants {@code count} of the stack in max-size parts: into the inventory or as item entities. */
    private static void give(Rule rule, class_3218 level, class_243 pos, class_3222 player,
                             class_1799 stack, long count, Consumer<class_1542> drops) {
        // An empty stack, such as an empty loot result, grants nothing.
        if (stack.method_7960()) {
            return;
        }
        int max = stack.method_7914();
        while (count > 0) {
            // 150 of a 64-stack item splits into 64, 64 and 22.
            class_1799 part = stack.method_46651((int) Math.min(count, max));
            count -= part.method_7947();
            if (rule.toInventory() && player != null) {
                player.method_31548().method_7398(part); // inserts, or drops what does not fit
                continue;
            }
            class_1542 entity = new class_1542(level, pos.field_1352, pos.field_1351, pos.field_1350, part);
            entity.method_6988(); // no instant pickup: insertion belongs to rules that ask for it
            if (drops != null) {
                drops.accept(entity);
            } else {
                level.method_8649(entity);
            }
        }
    }
}
