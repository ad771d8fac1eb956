// Stand-in for Cobblemon's Pokemon: one Pokémon of a species at a level.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;

public final class Pokemon {
    private final Species species;
    private final int level;

    public Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
    }

    public List<ElementalType> getTypes() {
        return species.getTypes();
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }
}
