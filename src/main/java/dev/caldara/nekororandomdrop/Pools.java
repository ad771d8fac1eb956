/*
 * Loads named reward pools from the JSON files in a folder, resolves each one against the item
 * registry into flat weighted arrays, and draws stacks from them. load builds a whole new pools
 * map and clears the resolved cache, so the next resolve call rebuilds from the new definitions.
 * resolve builds lazily under a lock on the cache and also caches unknown names, as empty results.
 * build expands each selector through expand, removes excluded items, splits each entry's weight
 * across the items it matches and caps the counts. Resolved.pick then binary-searches the
 * cumulative weights.
 */
package dev.caldara.nekororandomdrop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import dev.caldara.nekororandomdrop.compat.VersionCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Named reward pools, one {@code <name>.json} file each (entries / weight / count /
 * exclude), the pseudo-items {@code "*"} and {@code "#tag"}, weighted choice, exclusion.
 * Resolved against the registry on first use and cached until the next load.
 */
public final class Pools {
    /** The built-in pool behind {@code "pool": "random"}. */
    public static final String RANDOM = "random";

    /**
     * match is a raw selector string. After parse, weight is at least 0, min is at least 1 and max
     * is at least min.
     */
    record Entry(String match, double weight, int min, int max) {}

    /**
     * exclude holds selectors in the same syntax as entry matches.
     */
    record Pool(String name, List<Entry> entries, List<String> exclude) {}

    /** A pool resolved against the registry: flat weighted lists, ready to roll. */
    public record Resolved(List<class_1792> items, double[] cumulative, int[] min, int[] max) {
        public boolean isEmpty() {
            return items.isEmpty();
        }

        /** Roll one entry by weight, with its count. */
        public class_1799 pick(class_5819 random) {
            // r lies in [0, total). Rewards checks isEmpty before picking, and build drops entries
            // of weight 0, so the last cumulative value is positive.
            double r = random.method_43058() * cumulative[cumulative.length - 1];
            int lo = 0;
            int hi = cumulative.length - 1;
            // Finds the first index whose cumulative weight exceeds r. With weights 1 and 3
            // (cumulative 1, 4) and r = 2.5, mid 0 holds 1 <= 2.5, so lo becomes 1. The second
            // item therefore wins 3 times in 4.
            while (lo < hi) {
                int mid = (lo + hi) >>> 1;
                if (cumulative[mid] > r) {
                    hi = mid;
                } else {
                    lo = mid + 1;
                }
            }
            // Count is uniform in [min, max]. With min 2 and max 5, a draw below 4 is added to 2,
            // giving 2..5.
            int count = min[lo] + (max[lo] > min[lo] ? random.method_43048(max[lo] - min[lo] + 1) : 0);
            return new class_1799(items.get(lo), Math.max(1, count));
        }
    }

    /**
     * Replaced by a freshly built map on each load; its keys are pool names, in sorted file order.
     */
    private static Map<String, Pool> pools = Map.of();
    /**
     * Built pools keyed by name. Every access synchronizes on this map, and load clears it.
     */
    private static final Map<String, Resolved> resolved = new HashMap<>();

    private Pools() {}

    public static boolean exists(String name) {
        return pools.containsKey(name);
    }

    public static Set<String> names() {
        return pools.keySet();
    }

    /** Writes the default pools on first run. Returns the number that failed to parse. */
    static int load(Path dir) {
        Map<String, Pool> out = new LinkedHashMap<>();
        int skipped = 0;
        try {
            // The folder's absence means first run: lay down ready-made pools. An
            // existing folder, even empty, only gets the random pool if it lacks one.
            boolean first = Files.notExists(dir);
            Files.createDirectories(dir);
            Path random = dir.resolve(RANDOM + ".json");
            if (Files.notExists(random)) {
                Files.writeString(random, bundled("default_pool_random.json"), StandardCharsets.UTF_8);
            }
            if (first) {
                Files.writeString(dir.resolve("treasure.json"),
                        bundled("default_pool_treasure.json"), StandardCharsets.UTF_8);
            }
            try (Stream<Path> files = Files.list(dir)) {
                // Only .json names qualify, and that match is case-sensitive. Files are taken in
                // sorted path order, so the map iterates alphabetically.
                for (Path file : files.filter(p -> p.getFileName().toString().endsWith(".json")).sorted().toList()) {
                    String name = file.getFileName().toString();
                    // The file name minus ".json", lower-cased: Treasure.json becomes "treasure".
                    // Names that differ only in case collide, and the later one in sorted order
                    // wins.
                    name = name.substring(0, name.length() - ".json".length()).toLowerCase(Locale.ROOT);
                    try {
                        out.put(name, parse(name, read(file)));
                    } catch (RuntimeException | IOException e) {
                        skipped++;
                        RandomDrop.LOGGER.warn("Skipping pool {}: {}", file.getFileName(), e.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            RandomDrop.LOGGER.error("Could not read the pools in {}", dir, e);
        }
        pools = out;
        synchronized (resolved) {
            resolved.clear();
        }
        return skipped;
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonReader json = new JsonReader(reader);
            json.setLenient(true); // accept comments and other lenient syntax
            // getAsJsonObject throws when the top level is not an object; load counts that file as
            // skipped.
            return JsonParser.parseReader(json).getAsJsonObject();
        }
    }

    /**
     * A bare string entry becomes weight 1 with count 1. An object entry needs "item" and may give
     * "count" either as a number or as a [min, max] array.
     */
    private static Pool parse(String name, JsonObject o) {
        List<Entry> entries = new ArrayList<>();
        if (o.has("entries")) {
            for (JsonElement e : o.getAsJsonArray("entries")) {
                if (e.isJsonNull()) {
                    continue; // trailing comma / blank entry
                }
                if (e.isJsonPrimitive()) {
                    entries.add(new Entry(e.getAsString(), 1.0, 1, 1));
                    continue;
                }
                JsonObject entry = e.getAsJsonObject();
                if (!entry.has("item")) {
                    throw new IllegalArgumentException("an entry needs \"item\"");
                }
                int min = 1;
                int max = 1;
                if (entry.has("count")) {
                    JsonElement c = entry.get("count");
                    if (c.isJsonArray()) {
                        // Only the first two array elements are read. A shorter array throws, and
                        // the file is skipped.
                        min = c.getAsJsonArray().get(0).getAsInt();
                        max = c.getAsJsonArray().get(1).getAsInt();
                    } else {
                        min = max = c.getAsInt();
                    }
                }
                double weight = entry.has("weight") ? entry.get("weight").getAsDouble() : 1.0;
                // Clamping turns count [0, 3] into min 1, max 3 and count [5, 2] into min 5, max
                // 5. A negative weight becomes 0, and build later drops that entry.
                entries.add(new Entry(entry.get("item").getAsString(), Math.max(0.0, weight),
                        Math.max(1, min), Math.max(Math.max(1, min), max)));
            }
        }
        List<String> exclude = new ArrayList<>();
        if (o.has("exclude")) {
            o.getAsJsonArray("exclude").forEach(e -> {
                if (!e.isJsonNull()) {
                    exclude.add(e.getAsString());
                }
            });
        }
        // An entries list that is absent, empty or made only of nulls rejects the whole file.
        if (entries.isEmpty()) {
            throw new IllegalArgumentException("\"entries\" is empty");
        }
        return new Pool(name, entries, exclude);
    }

    /** Resolved pool by name; an unknown pool resolves to an empty one. */
    public static Resolved resolve(String name) {
        synchronized (resolved) {
            Resolved r = resolved.get(name);
            if (r != null) {
                return r;
            }
            Pool pool = pools.get(name);
            // An unknown name is cached as an empty result too, so repeated lookups skip the pools
            // map until the next load.
            r = pool == null ? new Resolved(List.of(), new double[0], new int[0], new int[0]) : build(pool);
            resolved.put(name, r);
            return r;
        }
    }

    private static Resolved build(Pool pool) {
        Set<class_1792> excluded = new LinkedHashSet<>();
        for (String m : pool.exclude()) {
            excluded.addAll(expand(m));
        }
        List<class_1792> items = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        List<int[]> counts = new ArrayList<>();
        for (Entry e : pool.entries()) {
            List<class_1792> matched = new ArrayList<>(expand(e.match()));
            // Exclusion works per concrete item, so excluding one item also removes it from a tag
            // or wildcard entry.
            matched.removeIf(excluded::contains);
            if (matched.isEmpty() || e.weight() <= 0) {
                continue;
            }
            // For example, a tag entry of weight 4 with 8 members gives each member 0.5.
            double each = e.weight() / matched.size(); // a tag keeps its weight once, split across members
            for (class_1792 item : matched) {
                items.add(item);
                weights.add(each);
                counts.add(new int[]{e.min(), e.max()});
            }
        }
        double[] cumulative = new double[items.size()];
        int[] min = new int[items.size()];
        int[] max = new int[items.size()];
        double sum = 0;
        for (int i = 0; i < items.size(); i++) {
            sum += weights.get(i);
            cumulative[i] = sum;
            // The count is capped at 64 full stacks of the item: 4096 for a 64-stack item.
            int cap = new class_1799(items.get(i)).method_7914() * 64;
            // min and max are capped independently. Because min <= max held before capping, it
            // still holds after.
            min[i] = Math.min(counts.get(i)[0], cap);
            max[i] = Math.min(counts.get(i)[1], cap);
        }
        return new Resolved(List.copyOf(items), cumulative, min, max);
    }

    /** Expands an entry selector to items: one id, {@code "*"} (everything), a {@code #namespace:tag}.
     *  A {@code "*"} inside a plain id acts as a wildcard, e.g. {@code minecraft:*_spawn_egg} or
     *  {@code naturescompass:*}. */
    static Set<class_1792> expand(String match) {
        Set<class_1792> out = new LinkedHashSet<>();
        String m = match.trim();
        if (m.equals("*")) {
            for (class_1792 item : class_7923.field_41178) {
                if (item != class_1802.field_8162) { // air is not a drop
                    out.add(item);
                }
            }
        } else if (m.startsWith("#")) {
            // A tag the registry does not know adds nothing.
            class_7923.field_41178.method_40266(class_6862.method_40092(class_7924.field_41197,
                            VersionCompat.id(m.substring(1))))
                    .ifPresent(set -> set.forEach(h -> out.add(h.comp_349())));
        } else if (m.contains("*")) {
            // wildcard with anchored ends, each * matching any run of characters:
            // "minecraft:*_spawn_egg" does not match "minecraft:dragon_egg"
            Pattern pattern = Pattern.compile(
                    Arrays.stream(m.split("\\*", -1))
                            .map(Pattern::quote)
                            .collect(Collectors.joining(".*")));
            for (class_2960 id : class_7923.field_41178.method_10235()) {
                if (pattern.matcher(id.toString()).matches()) {
                    out.add(class_7923.field_41178.method_10223(id));
                }
            }
        } else {
            // An id that is not registered adds nothing.
            class_7923.field_41178.method_17966(VersionCompat.id(m)).ifPresent(out::add);
        }
        // Air is removed again because a tag, a wildcard or a plain id can also name it.
        out.remove(class_1802.field_8162);
        return out;
    }

    /**
     * Reads a bundled default pool from the resources folder named after the mod id. A missing
     * resource throws IOException, which load logs.
     */
    private static String bundled(String file) throws IOException {
        try (InputStream in = Pools.class.getResourceAsStream("/" + RandomDrop.MOD_ID + "/" + file)) {
            if (in == null) {
                throw new IOException(file + " is missing from the jar");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
