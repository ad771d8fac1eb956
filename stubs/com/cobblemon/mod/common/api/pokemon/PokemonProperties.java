// Stand-in for Cobblemon's PokemonProperties: a species and a level parsed from "species=<id> level=<n>", made into a Pokémon entity.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.class_1937;

public final class PokemonProperties {
    public static final Companion Companion = new Companion();

    private Species species;
    private int level = 1;

    public PokemonEntity createEntity(class_1937 level) {
        if (species == null) throw new IllegalStateException("no species given");
        return new PokemonEntity(level, new Pokemon(species, this.level));
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Only species= and level= tokens are read, and any other token throws here; Cobblemon's
         * parser accepts many more properties, including a bare species name.
         */
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String part : text.trim().split(" +")) {
                String[] kv = part.split("=", 2);
                if (kv.length != 2) throw new IllegalArgumentException("not key=value: " + part);
                switch (kv[0]) {
                    case "species" -> {
                        properties.species = PokemonSpecies.getByName(kv[1]);
                        if (properties.species == null) throw new IllegalArgumentException("unknown species " + kv[1]);
                    }
                    case "level" -> properties.level = Integer.parseInt(kv[1]);
                    default -> throw new IllegalArgumentException("unknown property " + kv[0]);
                }
            }
            return properties;
        }
    }
}
