/*
 * Loads the rewards config from disk, turns each JSON rule into a Rule, and publishes the results
 * in static state that other code reads through all, rules(source) and silkTouchFactor. init
 * replaces the default "config" base directory. load calls read, which first reloads the pools
 * folder, writes the jar's default config if rules.json is missing, and then parses each rule.
 * load then groups the rules by source, swaps them in along with the silk touch bonus, and clears
 * reward cooldowns. readOnly runs the same parsing but does not replace the rule lists. Rules for
 * absent mods are dropped silently; other bad rules are counted and logged.
 */
package dev.caldara.nekororandomdrop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import dev.caldara.nekororandomdrop.compat.VersionCompat;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Loads {@code config/Nekoro/RandomDrop/rules.json} (with its pools in {@code RandomDrop/pools/}).
 * Every rule that cannot be parsed is skipped with a warning log.
 */
public final class RuleConfig {

    private RuleConfig() {}

    public static final String FILE_NAME = "rules.json";

    /**
     * The base directory; read resolves Nekoro/RandomDrop under it.
     */
    private static Path configDir = Path.of("config");

    /**
     * Published state, replaced together by load. all is an unmodifiable copy, and bySource only
     * has entries for sources that have rules.
     */
    private static List<Rule> all = List.of();
    private static Map<Rule.Source, List<Rule>> bySource = new EnumMap<>(Rule.Source.class);
    private static double silkTouchBonusPerLevel = 1D;

    public record Result(int loaded, int skipped, int pools) {}

    public static void init(Path dir) {
        configDir = dir;
    }

    public static List<Rule> all() {
        return all;
    }

    public static List<Rule> rules(Rule.Source source) {
        // Sources with no rules get an empty list, never null.
        return bySource.getOrDefault(source, List.of());
    }

    /** The multiplier for a silk touch level: {@code 1 + bonus * (level - 1)}. */
    public static double silkTouchFactor(int level) {
        // Levels 0 and 1 give 1. With the default bonus of 1, level 3 gives 1 + 1 * 2 = 3; with a
        // bonus of 0.5 it gives 2.
        return level <= 1 ? 1D : 1D + silkTouchBonusPerLevel * (level - 1);
    }

    public static Result load() {
        List<Rule> loaded = new ArrayList<>();
        Read result = read(loaded);
        int skipped = result.skipped();

        // The new grouping is built in a local map and assigned only after parsing has finished.
        Map<Rule.Source, List<Rule>> grouped = new EnumMap<>(Rule.Source.class);
        for (Rule rule : loaded) grouped.computeIfAbsent(rule.source(), s -> new ArrayList<>()).add(rule);

        all = List.copyOf(loaded);
        bySource = grouped;
        silkTouchBonusPerLevel = result.silkTouchBonusPerLevel();
        // Cooldowns are cleared after the rule lists are replaced.
        Rewards.clearCooldowns();
        // The pool count comes from Pools, which read has just reloaded.
        RandomDrop.LOGGER.info("Loaded {} random drop rules ({} skipped) and {} pools", loaded.size(), skipped, Pools.names().size());
        return new Result(loaded.size(), skipped, Pools.names().size());
    }

    /** Parses the config like {@link #load()} without keeping the result. */
    public static List<Rule> readOnly() {
        List<Rule> rules = new ArrayList<>();
        read(rules);
        return rules;
    }

    private record Read(int skipped, double silkTouchBonusPerLevel) {}

    private static Read read(List<Rule> loaded) {
        Path folder = configDir.resolve("Nekoro").resolve("RandomDrop");
        Path path = folder.resolve(FILE_NAME);
        // Pools load before any rule is parsed, because parse rejects a pool name that
        // Pools.exists does not know.
        Pools.load(folder.resolve("pools"));
        int skipped = 0;
        double silkBonus = 1D;
        try {
            // On first run the folder is created and the jar's default config is copied in, then
            // read back like a user's file.
            if (Files.notExists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, defaultConfig(), StandardCharsets.UTF_8);
            }
            JsonObject root;
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                var json = new JsonReader(reader);
                // Lenient mode lets Gson accept non-strict JSON, such as comments.
                json.setLenient(true);
                // getAsJsonObject throws when the root is not an object; the outer catch logs this
                // and no rules load.
                root = JsonParser.parseReader(json).getAsJsonObject();
            }

            // Negative values are clamped to 0, which makes silkTouchFactor return 1 for every
            // level.
            if (root.has("silk_touch_bonus_per_level"))
                silkBonus = Math.max(0D, root.get("silk_touch_bonus_per_level").getAsDouble());

            JsonArray rules = root.getAsJsonArray("rules");
            if (rules != null) {
                for (JsonElement element : rules) {
                    // Null entries are passed over and are not counted as skipped.
                    if (element.isJsonNull()) continue;
                    try {
                        // Using loaded.size() as the index numbers only accepted rules, so indices
                        // stay 0, 1, 2 even when rules in between fail.
                        loaded.add(parse(loaded.size(), element.getAsJsonObject()));
                    } catch (MissingMod ignored) {
                        // The rule is for a mod that is not installed - disabled, not broken.
                    } catch (RuntimeException e) {
                        // The logged position is 1-based over accepted plus failed rules. Rules
                        // dropped for a missing mod are not counted, so the number can be lower
                        // than the rule's place in the file.
                        skipped++;
                        RandomDrop.LOGGER.warn(
                                "Skipping rule {} in {}: {}", loaded.size() + skipped, FILE_NAME, e.getMessage());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // I/O failures and structural errors such as a non-object root land here. read still
            // returns, with the skipped count and bonus reached so far.
            RandomDrop.LOGGER.error("Could not read {}, no random drops are active", FILE_NAME, e);
        }
        return new Read(skipped, silkBonus);
    }

    /** The rule references a mod that is not installed - silently skipped. */
    private static final class MissingMod extends RuntimeException {
        /**
         * Has no message and no writable stack trace, so throwing it for each disabled rule does
         * not capture a stack.
         */
        MissingMod() {
            super(null, null, false, false);
        }
    }

    /** Cached per namespace: whether any registered item id uses it. */
    private static final Map<String, Boolean> NAMESPACES = new ConcurrentHashMap<>();

    /**
     * The first query for a namespace scans every registered item id, and later queries read the
     * cached answer. A namespace counts as present only if it registers at least one item, even
     * when it is used to check mobs or Cobblemon.
     */
    private static boolean hasNamespace(String namespace) {
        return NAMESPACES
                .computeIfAbsent(
                        namespace,
                        ns -> class_7923.field_41178.method_10235().stream().anyMatch(
                                id -> id.method_12836().equals(ns)));
    }

    /** The default config shipped in the jar. */
    private static String defaultConfig() throws IOException {
        // Reads the bundled resource as UTF-8. A missing resource becomes an IOException, which
        // read logs as an unreadable config.
        try (var in = RuleConfig.class.getResourceAsStream("/nekororandomdrop/default_config.json")) {
            if (in == null) throw new IOException("default_config.json is missing from the jar");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Rule parse(int index, JsonObject o) {
        // source is required and must name a Source constant in any case, e.g. "pokemon_catch";
        // otherwise valueOf throws and the rule is skipped.
        Rule.Source source = Rule.Source.valueOf(string(o, "source", null).toUpperCase(Locale.ROOT));

        Set<class_2960> ids = new HashSet<>();
        List<class_2960> tags = new ArrayList<>();
        // A leading # marks a tag, so "#minecraft:logs" goes to tags and "minecraft:stone" goes to
        // ids.
        for (String m : strings(o, "match")) {
            if (m.startsWith("#")) tags.add(VersionCompat.id(m.substring(1)));
            else ids.add(VersionCompat.id(m));
        }
        // Block and mob rules need at least one match entry. Pokemon rules may omit match to
        // accept every species, but cannot use tags, because matchesPokemon only checks ids.
        boolean pokemon = source == Rule.Source.POKEMON_KILL || source == Rule.Source.POKEMON_CATCH;
        if (!pokemon && ids.isEmpty() && tags.isEmpty())
            throw new IllegalArgumentException("\"match\" is required for " + source);
        if (pokemon && !tags.isEmpty())
            throw new IllegalArgumentException("pokemon rules match species ids, not tags");

        Set<String> types = new HashSet<>();
        for (String t : strings(o, "type")) types.add(t.toLowerCase(Locale.ROOT));

        class_1792 item = null;
        String itemId = string(o, "item", "");
        if (!itemId.isEmpty()) {
            class_2960 id = VersionCompat.id(itemId);
            // An unknown id in a namespace with no items means the mod is absent, so the rule is
            // dropped silently. An unknown id in a present namespace is reported as an error.
            if (!class_7923.field_41178.method_10250(id) && !hasNamespace(id.method_12836()))
                throw new MissingMod();
            item = class_7923.field_41178.method_17966(id)
                    .orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
        }
        // Pool names are lowercased before the existence check.
        String pool = o.has("pool") ? o.get("pool").getAsString().toLowerCase(Locale.ROOT) : null;
        if (pool != null && !Pools.exists(pool))
            throw new IllegalArgumentException("no pool " + pool + " in RandomDrop/pools");
        class_2960 lootTable = o.has("loot_table")
                ? VersionCompat.id(o.get("loot_table").getAsString())
                : null;

        Rule.PokemonSpawn spawnPokemon = null;
        if (o.has("spawn_pokemon")) {
            // Every spawn_pokemon rule is disabled unless the cobblemon namespace has items.
            if (!hasNamespace("cobblemon")) throw new MissingMod();
            JsonObject p = o.getAsJsonObject("spawn_pokemon");
            Set<String> pokemonTypes = new HashSet<>();
            for (String t : strings(p, "types")) pokemonTypes.add(t.toLowerCase(Locale.ROOT));
            if (pokemonTypes.isEmpty())
                throw new IllegalArgumentException("\"spawn_pokemon\" needs \"types\"");
            // Defaults to 5..20. An array uses its first and last elements, a single number sets
            // both bounds, and an empty array throws, so the rule is skipped.
            int min = 5, max = 20;
            if (p.has("level")) {
                JsonElement l = p.get("level");
                if (l.isJsonArray()) {
                    min = l.getAsJsonArray().get(0).getAsInt();
                    max = l.getAsJsonArray().get(l.getAsJsonArray().size() - 1).getAsInt();
                } else min = max = l.getAsInt();
            }
            // Clamps to 1..100 and forces max up to min: level [50, 10] becomes 50..50, and 0
            // becomes 1.
            min = Math.max(1, Math.min(100, min));
            max = Math.max(min, Math.min(100, max));
            spawnPokemon = new Rule.PokemonSpawn(Set.copyOf(pokemonTypes), min, max);
        }

        List<class_1299<?>> mobs = new ArrayList<>();
        for (String m : strings(o, "spawn_mob")) {
            class_2960 id = VersionCompat.id(m);
            // Uses the same absent-mod test as items, so an unknown mob from a namespace with no
            // items is dropped silently.
            if (!class_7923.field_41177.method_10250(id)) {
                if (!hasNamespace(id.method_12836())) throw new MissingMod();
                throw new IllegalArgumentException("unknown mob " + id);
            }
            mobs.add(class_7923.field_41177.method_10223(id));
        }

        // Counts the kinds of reward set. At most one kind is allowed, and a rule with none must
        // give positive xp.
        int rewards = (item != null ? 1 : 0)
                + (pool != null ? 1 : 0)
                + (lootTable != null ? 1 : 0)
                + (spawnPokemon != null ? 1 : 0)
                + (mobs.isEmpty() ? 0 : 1);
        if (rewards > 1)
            throw new IllegalArgumentException(
                    "use only one of \"item\", \"pool\", \"loot_table\", \"spawn_pokemon\" and \"spawn_mob\"");
        int xp = o.has("xp") ? o.get("xp").getAsInt() : 0;
        if (rewards == 0 && xp <= 0)
            throw new IllegalArgumentException(
                    "rule gives nothing: set \"item\", \"pool\", \"loot_table\", \"spawn_pokemon\", \"spawn_mob\" or \"xp\"");

        // The int extremes stand for "no bound" and are what hasMinY and hasMaxY test for; equal
        // bounds allow a single y.
        int minY = o.has("min_y") ? o.get("min_y").getAsInt() : Integer.MIN_VALUE;
        int maxY = o.has("max_y") ? o.get("max_y").getAsInt() : Integer.MAX_VALUE;
        if (minY > maxY) throw new IllegalArgumentException("\"min_y\" is higher than \"max_y\"");
        Set<class_2960> dimensions = new HashSet<>();
        for (String d : strings(o, "dimension")) dimensions.add(VersionCompat.id(d));
        Set<class_2960> biomeIds = new HashSet<>();
        List<class_2960> biomeTags = new ArrayList<>();
        for (String b : strings(o, "biome")) {
            if (b.startsWith("#")) biomeTags.add(VersionCompat.id(b.substring(1)));
            else biomeIds.add(VersionCompat.id(b));
        }
        String minTool = o.has("min_tool") ? o.get("min_tool").getAsString().toLowerCase(Locale.ROOT) : null;
        // Gold tools count as the wood tier.
        if ("gold".equals(minTool)) minTool = "wood";
        if (minTool != null && !Rule.TOOL_TIERS.contains(minTool))
            throw new IllegalArgumentException("unknown min_tool " + minTool);
        List<Rule.ToolBonus> toolBonus = new ArrayList<>();
        if (o.has("tool_bonus")) {
            // Keys are item ids, or item tags with a leading #; values are multipliers clamped at
            // 0.
            for (var e : o.getAsJsonObject("tool_bonus").entrySet()) {
                boolean tag = e.getKey().startsWith("#");
                toolBonus.add(new Rule.ToolBonus(
                        VersionCompat.id(tag ? e.getKey().substring(1) : e.getKey()),
                        tag,
                        Math.max(0D, e.getValue().getAsDouble())));
            }
        }
        Map<String, Integer> skillLevels = new LinkedHashMap<>();
        if (o.has("skill_level")) {
            // Skill names are lowercased, so keys that differ only in case overwrite each other;
            // levels below 0 become 0.
            for (var e : o.getAsJsonObject("skill_level").entrySet())
                skillLevels.put(e.getKey().toLowerCase(Locale.ROOT), Math.max(0, e.getValue().getAsInt()));
        }
        Map<String, Double> skillBonus = new LinkedHashMap<>();
        if (o.has("skill_bonus")) {
            // Bonuses are not clamped, so a negative value is kept as given.
            for (var e : o.getAsJsonObject("skill_bonus").entrySet())
                skillBonus.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().getAsDouble());
        }

        // count is at least 1 and cooldown at least 0. chance is taken as written. player_only
        // defaults to true and to_inventory to false. bonus defaults to multiply and must name a
        // Bonus constant.
        return new Rule(
                index,
                source,
                ids,
                tags,
                types,
                item,
                pool,
                lootTable,
                o.has("count") ? Math.max(1, o.get("count").getAsInt()) : 1,
                o.has("chance") ? o.get("chance").getAsDouble() : 1D,
                xp,
                Rule.Bonus.valueOf(string(o, "bonus", "multiply").toUpperCase(Locale.ROOT)),
                silkTouch(o),
                !o.has("player_only") || o.get("player_only").getAsBoolean(),
                o.has("to_inventory") && o.get("to_inventory").getAsBoolean(),
                o.has("cooldown") ? Math.max(0, o.get("cooldown").getAsInt()) : 0,
                minY,
                maxY,
                dimensions,
                biomeIds,
                biomeTags,
                minTool,
                List.copyOf(toolBonus),
                Map.copyOf(skillLevels),
                Map.copyOf(skillBonus),
                spawnPokemon,
                List.copyOf(mobs));
    }

    /** Reads {@code "silk_touch"}: {@code true}, {@code false} or {@code "bonus"}; missing means NO. */
    private static Rule.SilkTouch silkTouch(JsonObject o) {
        if (!o.has("silk_touch")) return Rule.SilkTouch.NO;
        // getAsString also reads a JSON boolean, so true and "true" both match after lowercasing.
        String value = o.get("silk_touch").getAsString().toLowerCase(Locale.ROOT);
        return switch (value) {
            case "true" -> Rule.SilkTouch.YES;
            case "false" -> Rule.SilkTouch.NO;
            case "bonus" -> Rule.SilkTouch.BONUS;
            default -> throw new IllegalArgumentException(
                    "\"silk_touch\" must be true, false or \"bonus\", not " + value);
        };
    }

    private static String string(JsonObject o, String key, String fallback) {
        // A null fallback makes the key required.
        if (!o.has(key)) {
            if (fallback == null) throw new IllegalArgumentException("\"" + key + "\" is required");
            return fallback;
        }
        return o.get(key).getAsString();
    }

    /**
     * Accepts either a single string or an array of strings; a missing key gives an empty list, so
     * "match": "minecraft:stone" and ["minecraft:stone"] read the same.
     */
    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (!o.has(key)) return out;
        JsonElement e = o.get(key);
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        else out.add(e.getAsString());
        return out;
    }
}
