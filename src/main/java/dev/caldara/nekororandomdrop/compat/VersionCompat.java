package dev.caldara.nekororandomdrop.compat;

import dev.caldara.nekororandomdrop.RandomDrop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_173;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1826;
import net.minecraft.class_1831;
import net.minecraft.class_1832;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8567;

/** Wrappers around the Minecraft API calls the rest of the mod relies on. */
public final class VersionCompat {
    private VersionCompat() {}

    // ---- Resources ----------------------------------------------------------------------

    public static class_2960 id(String location) {
        // Expects a full "namespace:path" string, as used for the JEI plugin UID.
        return class_2960.method_60654(location);
    }

    // ---- Item queries -------------------------------------------------------------------

    public static int fortune(class_3218 level, class_1799 tool) {
        return enchantment(level, class_1893.field_9130, tool);
    }

    public static int silkTouch(class_3218 level, class_1799 tool) {
        return enchantment(level, class_1893.field_9099, tool);
    }

    public static int looting(class_3218 level, class_1282 source) {
        // The weapon may be null; enchantment turns that into level 0.
        return enchantment(level, class_1893.field_9110, source.method_60948());
    }

    /**
     * A null or empty stack, or an enchantment missing from the level's registry, gives level 0.
     */
    private static int enchantment(class_3218 level, class_5321<class_1887> enchantment, class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0;
        var registry = level.method_30349().method_30530(class_7924.field_41265);
        return registry.method_40264(enchantment).map(h -> class_1890.method_8225(h, stack)).orElse(0);
    }

    public static class_1799 weapon(class_1282 source) {
        class_1799 weapon = source.method_60948();
        // Callers get an empty stack rather than null.
        return weapon == null ? class_1799.field_8037 : weapon;
    }

    /** Whether the tool reaches the given mining tier. */
    public static boolean meetsTool(class_1799 tool, String tier) {
        if (tool == null || tool.method_7960()) return false;
        // Unknown tiers fall back to the default reference block; diamond and netherite share one.
        var reference = switch (tier) {
            case "stone" -> class_2246.field_10212.method_9564();
            case "iron" -> class_2246.field_10442.method_9564();
            case "diamond", "netherite" -> class_2246.field_10540.method_9564();
            default -> class_2246.field_10340.method_9564();
        };
        // Items without a tier are asked directly whether they suit the reference block.
        if (!(tool.method_7909() instanceof class_1831 tiered)) return tool.method_7951(reference);
        class_1832 type = tiered.method_8022();
        // Netherite is decided by the tool type's tag alone, not by the reference block.
        if ("netherite".equals(tier)) return type.method_58419().equals(class_3481.field_49925);
        // Other tiers pass unless the reference block is in the tool type's tag.
        return !reference.method_26164(type.method_58419());
    }

    // ---- Spawn eggs ---------------------------------------------------------------------

    /** The spawn egg for an entity type, resolved by scanning items once and caching the result. */
    private static Map<class_1299<?>, class_1792> spawnEggs;

    public static class_1792 spawnEgg(class_1299<?> type)
    {
        // Built on the first call and never rebuilt, so eggs registered later are not seen.
        if (spawnEggs == null) {
            Map<class_1299<?>, class_1792> eggs = new HashMap<>();
            for (class_1792 item : class_7923.field_41178)
                if (item instanceof class_1826 egg)
                    eggs.putIfAbsent(egg.method_8015(new class_1799(item)), item);
            spawnEggs = eggs;
        }
        // Null when no egg spawns this type.
        return spawnEggs.get(type);
    }

    // ---- Loot tables --------------------------------------------------------------------

    // Tables already found unusable this session: logged once, not re-warned on every roll.
    private static final Set<class_2960> BROKEN_TABLES = ConcurrentHashMap.newKeySet();

    /** Rolls a loot table the way a chest would. */
    public static List<class_1799> lootTable(class_3218 level, class_2960 table, class_243 where, class_3222 killer) {
        var key = class_5321.method_29179(class_7924.field_50079, table);
        class_52 loot = level.method_8503().method_58576().method_58295(key);
        // An unknown id resolves to the empty table, so the roll is a silent no-op.
        if (loot == class_52.field_948) return List.of();
        try {
            class_8567.class_8568 params = new class_8567.class_8568(level)
                    .method_51874(class_181.field_24424, where);
            // The killer parameters are added only when a killer is given.
            if (killer != null)
                params.method_51874(class_181.field_1226, killer).method_51871(killer.method_7292());
            return loot.method_51878(params.method_51875(class_173.field_1179));
        } catch (RuntimeException e) {
            // Tables that cannot be rolled with chest parameters throw here; treated as empty,
            // with a single warning per id.
            if (BROKEN_TABLES.add(table))
                RandomDrop.LOGGER.warn("Loot table {} cannot be used like a chest: {}", table, e.getMessage());
            return List.of();
        }
    }
}
