// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class PokemonEntity extends class_1309 {
    private final Pokemon pokemon;

    public PokemonEntity(class_1937 level, Pokemon pokemon) {
        super(class_7923.field_41177.method_10223(class_2960.method_60655("cobblemon", "pokemon")), level);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    @Override
    public String toString() {
        return "pokemon " + pokemon.getSpecies().getResourceIdentifier() + " level " + pokemon.getLevel() + " at " + method_19538();
    }
}
