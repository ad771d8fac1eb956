// Stand-in for Cobblemon's PokemonSpecies: loads a few species and registers Cobblemon's poke ball and Pokémon entity in the game.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class PokemonSpecies {
    private static final Map<class_2960, Species> SPECIES = new LinkedHashMap<>();

    private PokemonSpecies() {}

    /** What Cobblemon does when the game starts with it installed. */
    public static void load() {
        if (!SPECIES.isEmpty()) return;
        class_7923.field_41178.register("cobblemon:poke_ball", new class_1792(64));
        class_7923.field_41177.register("cobblemon:pokemon", new class_1299<PokemonEntity>(null));
        add("bulbasaur", null, Set.of(), "grass", "poison");
        add("ivysaur", "bulbasaur", Set.of(), "grass", "poison");
        add("charmander", null, Set.of(), "fire");
        add("charmeleon", "charmander", Set.of(), "fire");
        add("squirtle", null, Set.of(), "water");
        add("magikarp", null, Set.of(), "water");
        add("pichu", null, Set.of(), "electric");
        add("pikachu", "pichu", Set.of(), "electric");
        add("moltres", null, Set.of("legendary"), "fire", "flying");
        add("mewtwo", null, Set.of("legendary"), "psychic");
    }

    private static void add(String name, String preEvolution, Set<String> labels, String... types) {
        List<ElementalType> elemental = new ArrayList<>();
        Arrays.stream(types).forEach(t -> elemental.add(new ElementalType(t)));
        Species pre = preEvolution == null ? null : SPECIES.get(class_2960.method_60655("cobblemon", preEvolution));
        class_2960 id = class_2960.method_60655("cobblemon", name);
        SPECIES.put(id, new Species(id, elemental, labels, pre));
    }

    public static List<Species> getImplemented() {
        return List.copyOf(SPECIES.values());
    }

    /** The species of an id ("charmander" is in the cobblemon namespace), or null. */
    public static Species getByName(String name) {
        return SPECIES.get(name.contains(":") ? class_2960.method_60654(name) : class_2960.method_60655("cobblemon", name));
    }
}
