/*
 * Connects two Cobblemon events to the mod's drop rules: loot rolled for a defeated mon fires
 * POKEMON_KILL rules, and a capture fires POKEMON_CATCH rules. Nothing is heard until init
 * subscribes the two handlers. Each handler returns early when its source has no rules. Otherwise
 * it tests every rule for that source through the shared species-and-type check in matches and the
 * rule's place check, then calls Rewards.roll once per matching rule. Kill rewards roll at the
 * mon's position, catch rewards at the player's.
 */
package dev.caldara.nekororandomdrop.compat;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.caldara.nekororandomdrop.Rewards;
import dev.caldara.nekororandomdrop.Rule;
import dev.caldara.nekororandomdrop.RuleConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Hooks the Cobblemon loot and capture events into the drop rules. */
public final class CobblemonCompat {

    private CobblemonCompat() {
    }

    /** Subscribes to Cobblemon's loot event and the capture event. */
    public static void init() {
        // Cobblemon's subscribe takes a Kotlin function, so each lambda must return Unit.INSTANCE.
        // The loot listener is registered at LOWEST priority, and its handler skips canceled
        // events.
        CobblemonEvents.LOOT_DROPPED.subscribe(Priority.LOWEST, e -> {
            onLootDropped(e);
            return Unit.INSTANCE;
        });
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, e -> {
            onCaptured(e);
            return Unit.INSTANCE;
        });
    }

    /** Fires POKEMON_KILL rules on the loot Cobblemon rolls for a defeated mon. */
    private static void onLootDropped(LootDroppedEvent event) {
        // A canceled loot event gets no extra drops, and the rule list is not walked when it is
        // empty.
        if (event.isCanceled() || RuleConfig.rules(Rule.Source.POKEMON_KILL).isEmpty()) return;
        // Only PokemonEntity victims whose level is a class_3218 continue; anything else returns
        // with no rewards.
        if (!(event.getEntity() instanceof PokemonEntity entity)
                || !(entity.method_37908() instanceof class_3218 level)) return;
        class_3222 player = event.getPlayer();
        Pokemon pk = entity.getPokemon();
        for (Rule rule : RuleConfig.rules(Rule.Source.POKEMON_KILL)) {
            // A rule fires only if both gates pass. Several matching rules each roll separately
            // for the same kill.
            if (matches(rule, pk) && rule.matchesPlace(level, entity.method_24515()))
                Rewards.roll(rule, level, entity.method_19538(), player, 0, null);
        }
    }

    /** Fires POKEMON_CATCH rules when the player captures a mon. */
    private static void onCaptured(PokemonCapturedEvent event) {
        if (RuleConfig.rules(Rule.Source.POKEMON_CATCH).isEmpty()) return;
        class_3222 player = event.getPlayer();
        // The catch handler has no entity of its own, so the capturing player's level is used. A
        // non-class_3218 level means no rewards.
        if (!(player.method_37908() instanceof class_3218 level)) return;
        Pokemon pk = event.getPokemon();
        for (Rule rule : RuleConfig.rules(Rule.Source.POKEMON_CATCH)) {
            if (matches(rule, pk) && rule.matchesPlace(level, player.method_24515()))
                Rewards.roll(rule, level, player.method_19538(), player, 0, null);
        }
    }

    /** The species-and-type gate shared by both Pokemon sources. */
    private static boolean matches(Rule rule, Pokemon pk) {
        // Type names are collected in the order getTypes returns them. matchesPokemon receives
        // them together with the species' resource identifier.
        List<String> types = new ArrayList<>();
        for (ElementalType t : pk.getTypes()) types.add(t.getName());
        return rule.matchesPokemon(pk.getSpecies().getResourceIdentifier(), types);
    }
}
