/*
 * Holds one reward rule as parsed by RuleConfig: what triggers it (source, ids, tags, types), what
 * it gives (item, pool, loot table, Pokemon spawn or mobs, plus xp), and the conditions that limit
 * it. matchesBlock, matchesEntity and matchesPokemon test the trigger for each kind of source.
 * matchesPlace tests the y range, dimension and biome. toolFactor multiplies the reward for
 * matching tools. Unset y bounds are stored as the int extremes, which hasMinY and hasMaxY detect
 * so that describe prints only the bounds that were set.
 */
package dev.caldara.nekororandomdrop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** A single rewards rule, parsed from {@code rules.json}. */
public record Rule(
        int index,
        Source source,
        Set<class_2960> ids,
        List<class_2960> tags,
        Set<String> types,
        class_1792 item,
        String pool,
        class_2960 lootTable,
        int count,
        double chance,
        int xp,
        Bonus bonus,
        SilkTouch silkTouch,
        boolean playerOnly,
        boolean toInventory,
        int cooldown,
        int minY,
        int maxY,
        Set<class_2960> dimensions,
        Set<class_2960> biomeIds,
        List<class_2960> biomeTags,
        String minTool,
        List<ToolBonus> toolBonus,
        Map<String, Integer> skillLevels,
        Map<String, Double> skillBonus,
        PokemonSpawn pokemon,
        List<class_1299<?>> mobs) {

    /** A tool whose reward gets multiplied - by a specific item or an item tag. */
    public record ToolBonus(class_2960 id, boolean tag, double factor) {}

    /** Tool tiers for {@code min_tool}, lowest to highest ({@code gold} is read as {@code wood}). */
    public static final List<String> TOOL_TIERS = List.of("wood", "stone", "iron", "diamond", "netherite");

    /** Product of the factors of every tool bonus the stack matches; 1 for no or an empty stack. */
    public double toolFactor(class_1799 stack) {
        // Starts at 1, so no stack or an empty toolBonus list leaves the reward unchanged. Factors
        // multiply: two matching bonuses of 2 and 1.5 give 3, and a matching factor of 0 gives 0.
        double factor = 1.0;
        if (stack == null || stack.method_7960()) return factor;
        for (ToolBonus b : toolBonus) {
            // A tag entry is tested as an item tag on the stack, while an id entry must equal the
            // registry id of the stack's item exactly.
            boolean match = b.tag()
                    ? stack.method_31573(
                            class_6862.method_40092(class_7924.field_41197, b.id()))
                    : class_7923.field_41178.method_10221(stack.method_7909()).equals(b.id());
            if (match) factor *= b.factor();
        }
        return factor;
    }

    /**
     * The event that triggers the rule; RuleConfig groups the loaded rules by this value.
     */
    public static enum Source { BLOCK, MOB, POKEMON_KILL, POKEMON_CATCH }

    public static enum Bonus { MULTIPLY, CHANCE, NONE }

    /** How silk touch affects a block rule. */
    public static enum SilkTouch { NO, YES, BONUS }

    /** Pokemon of the given types, with a level in the given range. */
    public record PokemonSpawn(Set<String> types, int minLevel, int maxLevel) {}

    /**
     * Matches when the block's registry id is in ids or the state carries any listed block tag; if
     * both lists were empty, nothing would match.
     */
    public boolean matchesBlock(class_2680 state) {
        if (ids.contains(class_7923.field_41175.method_10221(state.method_26204()))) return true;
        for (class_2960 tag : tags)
            if (state.method_26164(
                    class_6862.method_40092(class_7924.field_41254, tag)))
                return true;
        return false;
    }

    /**
     * Same id-then-tag test as matchesBlock, done against the entity type registry and entity type
     * tags.
     */
    public boolean matchesEntity(class_1299<?> type) {
        if (ids.contains(class_7923.field_41177.method_10221(type))) return true;
        for (class_2960 tag : tags)
            if (type.method_20210(
                    class_6862.method_40092(class_7924.field_41266, tag)))
                return true;
        return false;
    }

    /**
     * Unlike the block and entity checks, an empty ids set accepts every species and an empty
     * types set accepts every type. Otherwise the species must be listed and one of its types,
     * lowercased, must be in types; for example, types {fire} matches species types [Fire,
     * Flying].
     */
    public boolean matchesPokemon(class_2960 species, Iterable<String> speciesTypes) {
        if (!ids.isEmpty() && !ids.contains(species)) return false;
        if (types.isEmpty()) return true;
        for (String t : speciesTypes) if (types.contains(t.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    /** Whether the place is inside this rule's y range, dimension and biome. */
    public boolean matchesPlace(class_3218 world, class_2338 pos) {
        // Both bounds are inclusive; the MIN_VALUE and MAX_VALUE defaults never exclude any y.
        if (pos.method_10264() < minY || pos.method_10264() > maxY) return false;
        // An empty dimensions set allows every dimension.
        if (!dimensions.isEmpty() && !dimensions.contains(world.method_27983().method_29177())) return false;
        // Returns before looking up the biome when no biome filter is set.
        if (biomeIds.isEmpty() && biomeTags.isEmpty()) return true;
        class_6880<class_1959> biome = world.method_23753(pos);
        // Any one listed biome id or biome tag is enough to match.
        for (class_2960 id : biomeIds) if (biome.method_40226(id)) return true;
        for (class_2960 tag : biomeTags)
            if (biome.method_40220(
                    class_6862.method_40092(class_7924.field_41236, tag)))
                return true;
        return false;
    }

    /**
     * Integer.MIN_VALUE is the value RuleConfig stores when min_y is absent.
     */
    public boolean hasMinY() {
        return minY != Integer.MIN_VALUE;
    }

    public boolean hasMaxY() {
        return maxY != Integer.MAX_VALUE;
    }

    /** Readable one-line description of the rule. */
    public String describe() {
        // Prints index + 1, so the first rule reads as #1, e.g. "#1 block [minecraft:stone] -> 2x
        // minecraft:diamond (5%)".
        StringBuilder sb = new StringBuilder("#").append(index + 1).append(' ')
                .append(source.name().toLowerCase(Locale.ROOT));
        if (!ids.isEmpty()) sb.append(' ').append(ids);
        if (!tags.isEmpty()) sb.append(" #").append(tags);
        if (!types.isEmpty()) sb.append(" type ").append(types);
        sb.append(" -> ");
        // Decides whether xp is joined to a reward with " + " or printed on its own.
        boolean gives = item != null
                || pool != null
                || lootTable != null
                || pokemon != null
                || !mobs.isEmpty();
        // An item always shows its count, even 1x; the other rewards show the count only above 1.
        if (item != null) sb.append(count).append("x ").append(class_7923.field_41178.method_10221(item));
        if (pool != null) sb.append(count > 1 ? count + "x " : "").append("pool ").append(pool);
        if (lootTable != null) sb.append(count > 1 ? count + "x " : "").append("loot table ").append(lootTable);
        if (pokemon != null)
            sb.append(count > 1 ? count + "x " : "")
                    .append("Pokemon of type ")
                    .append(pokemon.types())
                    .append(" level ")
                    .append(pokemon.minLevel())
                    .append("..")
                    .append(pokemon.maxLevel());
        if (!mobs.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (class_1299<?> t : mobs) names.add(class_7923.field_41177.method_10221(t).toString());
            sb.append(count > 1 ? count + "x " : "").append("mob ").append(names);
        }
        if (xp > 0) sb.append(gives ? " + " : "").append(xp).append(" xp");
        // chance is a fraction, so 0.05 prints as "(5%)" after trim.
        sb.append(String.format(Locale.ROOT, " (%s%%)", trim(chance * 100)));
        if (cooldown > 0) sb.append(" cooldown ").append(cooldown);
        if (minTool != null) sb.append(" needs ").append(minTool).append(" tool");
        for (ToolBonus b : toolBonus)
            sb.append(" x").append(trim(b.factor())).append(" with ").append(b.tag() ? "#" : "").append(b.id());
        skillLevels.forEach((skill, lvl) -> sb.append(" needs ").append(skill).append(' ').append(lvl));
        skillBonus.forEach((skill, per) -> sb.append(" +").append(trim(per * 100)).append("% per ").append(skill).append(" level"));
        if (hasMinY() && hasMaxY()) sb.append(" y ").append(minY).append("..").append(maxY);
        else if (hasMinY()) sb.append(" y >= ").append(minY);
        else if (hasMaxY()) sb.append(" y <= ").append(maxY);
        if (!dimensions.isEmpty()) sb.append(" in ").append(dimensions);
        if (!biomeIds.isEmpty() || !biomeTags.isEmpty()) {
            List<String> b = new ArrayList<>();
            biomeIds.forEach(id -> b.add(id.toString()));
            biomeTags.forEach(t -> b.add("#" + t));
            sb.append(" biome ").append(b);
        }
        return sb.toString();
    }

    /**
     * Formats to four decimals, strips trailing zeros, then strips a bare trailing dot: 2.5
     * becomes "2.5000" and then "2.5", and 100.0 becomes "100." and then "100".
     */
    private static String trim(double v) {
        String s = String.format(Locale.ROOT, "%.4f", v);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
