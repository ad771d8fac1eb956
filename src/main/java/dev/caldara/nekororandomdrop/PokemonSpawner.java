/*
 * Lists and spawns Cobblemon species by calling Cobblemon's species registry and property parser
 * through reflection. init looks up every needed class, method and the Companion object once,
 * guarded by the tried flag. Success shows as a non-null parse. species and spawn both call init
 * first. When init fails, species returns an empty list and spawn does nothing. spawn filters
 * species by the rule's types, picks one species and a level, builds a property string, creates
 * the entity from it and adds the entity to the level.
 */
package dev.caldara.nekororandomdrop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

/**
 * Spawns Cobblemon species straight from the species registry, reflectively, so the
 * mod has no hard dependency on Cobblemon. Reward groups filter by type; species with
 * a pre-evolution and legendary-like labels are left out.
 */
final class PokemonSpawner {
    /**
     * Labels are compared after lower-casing with Locale.ROOT, so a label whose text is "Mythical"
     * also excludes the species.
     */
    private static final Set<String> EXCLUDED_LABELS = Set.of("legendary", "mythical", "ultra_beast", "paradox");

    /**
     * Set on the first init call whether or not the lookups succeed, so a failed lookup is not
     * retried and its warning is logged once.
     */
    private static boolean tried;
    private static Method implemented;
    private static Method typesOf;
    private static Method labelsOf;
    private static Method preEvolution;
    private static Method idOf;
    private static Method typeName;
    private static Method parse;
    private static Method createEntity;
    /**
     * The Companion instance of PokemonProperties; parse is looked up on the companion's class, so
     * it is invoked on this object rather than statically.
     */
    private static Object companion;

    private PokemonSpawner() {}

    /**
     * Synchronized so that concurrent first callers do not repeat the lookups. parse is assigned
     * last in the try block, so it is non-null only when every earlier lookup succeeded.
     */
    private static synchronized boolean init() {
        if (tried) {
            return parse != null;
        }
        tried = true;
        try {
            ClassLoader loader = PokemonSpawner.class.getClassLoader();
            Class<?> speciesList = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonSpecies", true, loader);
            Class<?> species = Class.forName("com.cobblemon.mod.common.pokemon.Species", true, loader);
            Class<?> type = Class.forName("com.cobblemon.mod.common.api.types.ElementalType", true, loader);
            Class<?> properties = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonProperties", true, loader);

            implemented = speciesList.getMethod("getImplemented");
            typesOf = species.getMethod("getTypes");
            labelsOf = species.getMethod("getLabels");
            preEvolution = species.getMethod("getPreEvolution");
            idOf = species.getMethod("getResourceIdentifier");
            typeName = type.getMethod("getName");
            companion = properties.getField("Companion").get(null);
            createEntity = properties.getMethod("createEntity", class_1937.class);
            parse = companion.getClass().getMethod("parse", String.class);
        } catch (Throwable t) {
            RandomDrop.LOGGER.warn("Cobblemon found, but Random Drop cannot spawn Pokemon", t);
            parse = null;
        }
        return parse != null;
    }

    /** The implemented species with one of the given element types. */
    static List<String> species(Set<String> types) {
        List<String> out = new ArrayList<>();
        if (!init()) {
            return out;
        }
        try {
            // A non-null pre-evolution means the species evolves from another one, so only species
            // without a pre-evolution are kept.
            for (Object s : (Iterable<?>) implemented.invoke(null)) {
                if (preEvolution.invoke(s) != null) {
                    continue;
                }
                boolean excluded = false;
                // Any single excluded label drops the species, whichever of its labels it is.
                for (Object label : (Iterable<?>) labelsOf.invoke(s)) {
                    if (EXCLUDED_LABELS.contains(label.toString().toLowerCase(Locale.ROOT))) {
                        excluded = true;
                    }
                }
                if (excluded) {
                    continue;
                }
                // Only the type name is lower-cased, so the requested types must already be lower
                // case. The break adds a species at most once even when both of its types match.
                for (Object t : (Iterable<?>) typesOf.invoke(s)) {
                    if (types.contains(((String) typeName.invoke(t)).toLowerCase(Locale.ROOT))) {
                        out.add(idOf.invoke(s).toString());
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            RandomDrop.LOGGER.warn("Could not list Cobblemon species", t);
        }
        return out;
    }

    static void spawn(Rule.PokemonSpawn spawn, class_3218 level, class_243 pos,
                      class_3222 player, class_5819 random) {
        // The candidate list is rebuilt from the registry on every spawn call.
        List<String> species = species(spawn.types());
        if (species.isEmpty()) {
            return;
        }
        String id = species.get(random.method_43048(species.size()));
        // Uniform level in [minLevel, maxLevel]: min 5 and max 10 give a bound of 6, so the level
        // is 5 plus 0..5. This needs maxLevel >= minLevel for a positive bound.
        int pokemonLevel = spawn.minLevel() + random.method_43048(spawn.maxLevel() - spawn.minLevel() + 1);
        try {
            // Builds a property string such as "species=<id> level=7" and parses it into a
            // properties object, which then creates the entity for this level.
            Object properties = parse.invoke(companion, "species=" + id + " level=" + pokemonLevel);
            class_1297 entity = (class_1297) createEntity.invoke(properties, level);
            // Places the entity half a block below pos's y, with a random angle below 360 as its
            // rotation and 0 for the last argument.
            entity.method_5808(pos.field_1352, pos.field_1351 - 0.5, pos.field_1350,
                    random.method_43057() * 360f, 0f);
            level.method_8649(entity);
        } catch (Throwable t) {
            RandomDrop.LOGGER.warn("Could not spawn {}", id, t);
        }
    }
}
