// Stand-in for Cobblemon's PokemonCapturedEvent: a player caught a Pokémon.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

public final class PokemonCapturedEvent {
    private final class_3222 player;
    private final Pokemon pokemon;

    /**
     * Takes only the player and the Pokémon; Cobblemon's real event also carries the Poké Ball
     * entity.
     */
    public PokemonCapturedEvent(class_3222 player, Pokemon pokemon) {
        this.player = player;
        this.pokemon = pokemon;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
