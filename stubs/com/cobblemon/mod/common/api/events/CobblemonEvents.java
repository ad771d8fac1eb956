// Stand-in for Cobblemon's CobblemonEvents: the two events the mod hooks.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;

public final class CobblemonEvents {
    public static final EventObservable<LootDroppedEvent> LOOT_DROPPED = new EventObservable<>();
    public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();

    private CobblemonEvents() {}
}
