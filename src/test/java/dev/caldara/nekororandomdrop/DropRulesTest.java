/*
 * Runs the mod's drop rules through the example host on Fabric, using one Game shared by the whole
 * class. Each test first replaces rules.json through game.rules, which also runs /reload. It then
 * plays text lines such as "break stone tool=iron_pickaxe" and counts the named item among dropped
 * items and in the player's inventory. Game.each clears the added entities and the inventory
 * before every play, so each count covers one play, and game.total sums those counts. Random
 * outcomes are checked against wide bounds around their expected mean.
 */
package dev.caldara.nekororandomdrop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/** The rules at work on Fabric: blocks, mobs, pools, loot tables, Pokémon, RPG skills and JEI pages. */
class DropRulesTest {
    @TempDir
    static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        // true picks the Fabric start of the example host; because the game is built once, mod
        // state such as the loaded rules carries over between tests.
        game = new Game(true, dir);
    }

    /**
     * A 0.25 chance over 400 plays expects 100 diamonds, so 60 to 140 allows for chance; a
     * creative player and a bare-handed break both get none.
     */
    @Test
    void blockRuleRollsItsChanceForAPlayerWhoHarvests() {
        game.rules("{'source': 'block', 'match': 'stone', 'item': 'diamond', 'chance': 0.25}");
        int got = game.total(400, "break stone tool=iron_pickaxe", "minecraft:diamond");
        assertTrue(got > 60 && got < 140, "got " + got);
        assertEquals(0, game.total(20, "break stone tool=iron_pickaxe creative=true", "minecraft:diamond"));
        assertEquals(0, game.total(20, "break stone", "minecraft:diamond"));
    }

    /**
     * The diamond rule has no chance, so it drops every time. Fortune 3 spreads its count over 1
     * to 4, and the emerald rule's 0.2 chance is raised so that more than 210 of 300 plays (70%)
     * drop.
     */
    @Test
    void fortuneMultipliesFromOneToLevelPlusOneOrRaisesTheChance() {
        game.rules("{'source': 'block', 'match': 'stone', 'item': 'diamond'}",
                "{'source': 'block', 'match': 'stone', 'item': 'emerald', 'chance': 0.2, 'bonus': 'chance'}");
        List<Integer> diamonds = game.each(300, "break stone tool=iron_pickaxe fortune=3", "minecraft:diamond");
        assertEquals(1, (int) Collections.min(diamonds));
        assertEquals(4, (int) Collections.max(diamonds));
        // Without fortune every play yields exactly one diamond, so the default count is 1.
        assertEquals(Set.of(1), Set.copyOf(game.each(50, "break stone tool=iron_pickaxe", "minecraft:diamond")));
        int emeralds = game.total(300, "break stone tool=iron_pickaxe fortune=3", "minecraft:emerald");
        assertTrue(emeralds > 210, "got " + emeralds);
    }

    /**
     * With silk touch the plain rule gives nothing, 'silk_touch': true drops on all 20 plays, and
     * 'bonus' lifts the 0.25 apple chance. At level 3 it passes 125 of 200, against an expected 50
     * without silk touch, which must stay under 75.
     */
    @Test
    void silkTouchExcludesNoRulesAndScalesBonusRules() {
        game.rules("{'source': 'block', 'match': 'stone', 'item': 'diamond'}",
                "{'source': 'block', 'match': 'stone', 'item': 'emerald', 'silk_touch': true}",
                "{'source': 'block', 'match': 'stone', 'item': 'apple', 'chance': 0.25, 'silk_touch': 'bonus'}");
        assertEquals(0, game.total(20, "break stone tool=iron_pickaxe silk_touch=1", "minecraft:diamond"));
        assertEquals(20, game.total(20, "break stone tool=iron_pickaxe silk_touch=1", "minecraft:emerald"));
        int withSilk = game.total(200, "break stone tool=iron_pickaxe silk_touch=3", "minecraft:apple");
        int without = game.total(200, "break stone tool=iron_pickaxe", "minecraft:apple");
        assertTrue(withSilk > 125 && without < 75, withSilk + " and " + without);
    }

    /**
     * min_tool is an inclusive floor: iron passes for an iron rule and netherite is needed for a
     * netherite rule. For the apple rule, a diamond pickaxe matches both tool_bonus entries, one
     * by tag and one by id, and together they lift the 0.25 chance to a drop on each of 40 plays.
     */
    @Test
    void minToolAndToolBonusFollowTheTool() {
        game.rules("{'source': 'block', 'match': 'stone', 'item': 'diamond', 'min_tool': 'iron'}",
                "{'source': 'block', 'match': 'stone', 'item': 'emerald', 'min_tool': 'netherite'}",
                "{'source': 'block', 'match': 'stone', 'item': 'apple', 'chance': 0.25, 'tool_bonus': {'#minecraft:pickaxes': 2, 'minecraft:diamond_pickaxe': 2}}");
        assertEquals(0, game.total(1, "break stone tool=stone_pickaxe", "minecraft:diamond"));
        assertEquals(1, game.total(1, "break stone tool=iron_pickaxe", "minecraft:diamond"));
        assertEquals(0, game.total(1, "break stone tool=diamond_pickaxe", "minecraft:emerald"));
        assertEquals(1, game.total(1, "break stone tool=netherite_pickaxe", "minecraft:emerald"));
        assertEquals(40, game.total(40, "break stone tool=diamond_pickaxe", "minecraft:apple"));
    }

    /**
     * Both Y bounds are inclusive, so 0 and 10 pass while -1 and 11 do not. The biome list matches
     * desert by id and forest through the is_forest tag.
     */
    @Test
    void placeLimitsYDimensionAndBiome() {
        game.rules("{'source': 'block', 'match': 'dirt', 'item': 'diamond', 'min_y': 0, 'max_y': 10, 'dimension': 'the_nether', 'biome': ['desert', '#minecraft:is_forest']}");
        assertEquals(1, game.total(1, "break dirt y=10 dimension=the_nether biome=forest", "minecraft:diamond"));
        assertEquals(1, game.total(1, "break dirt y=0 dimension=the_nether biome=desert", "minecraft:diamond"));
        // Each place breaks exactly one condition: Y too high, Y too low, the wrong dimension, or
        // a biome outside the list.
        for (String place : List.of("y=11 dimension=the_nether biome=forest", "y=-1 dimension=the_nether biome=forest",
                "y=5 dimension=overworld biome=forest", "y=5 dimension=the_nether biome=plains"))
            assertEquals(0, game.total(1, "break dirt " + place, "minecraft:diamond"), place);
    }

    /**
     * A cooldown of 100 blocks a second break at once and still blocks after 99 ticks of waiting;
     * the 100th tick frees it again.
     */
    @Test
    void cooldownInventoryAndXp() {
        game.rules("{'source': 'block', 'match': 'dirt', 'item': 'diamond', 'cooldown': 100}",
                "{'source': 'block', 'match': 'sand', 'item': 'ender_pearl', 'count': 40, 'to_inventory': true, 'xp': 7}");
        assertEquals(1, game.total(1, "break dirt", "minecraft:diamond"));
        assertEquals(0, game.total(1, "break dirt", "minecraft:diamond"));
        game.play("wait 99");
        assertEquals(0, game.total(1, "break dirt", "minecraft:diamond"));
        game.play("wait 1");
        assertEquals(1, game.total(1, "break dirt", "minecraft:diamond"));
        // The clear keeps the dirt drops out of the inventory and XP checks that follow.
        game.clear();
        game.play("break sand");
        // to_inventory puts the 40 pearls straight into the inventory as stacks of 16, 16 and 8.
        assertEquals("[16x minecraft:ender_pearl, 16x minecraft:ender_pearl, 8x minecraft:ender_pearl]", game.host.player.method_31548().stacks.toString());
        // Game.xp sums the values of the added experience orb entities, so the rule's 7 XP arrives
        // as orbs.
        assertEquals(7, game.xp());
    }

    /**
     * Looting 2 spreads the undead coal count over 1 to 3. A kill with no player killer gets
     * nothing unless player_only is false. min_tool on a mob rule is checked against the weapon.
     */
    @Test
    void mobRulesFollowLootingWeaponAndKiller() {
        game.rules("{'source': 'mob', 'match': '#minecraft:undead', 'item': 'coal'}",
                "{'source': 'mob', 'match': 'pig', 'item': 'diamond', 'min_tool': 'diamond'}",
                "{'source': 'mob', 'match': 'creeper', 'item': 'emerald', 'player_only': false}");
        List<Integer> coal = game.each(200, "kill skeleton weapon=iron_sword looting=2", "minecraft:coal");
        assertEquals(List.of(1, 3), List.of(Collections.min(coal), Collections.max(coal)));
        assertEquals(0, game.total(1, "kill zombie by=none", "minecraft:coal"));
        assertEquals(0, game.total(1, "kill pig", "minecraft:coal"));
        assertEquals(0, game.total(1, "kill pig weapon=iron_sword", "minecraft:diamond"));
        assertEquals(1, game.total(1, "kill pig weapon=diamond_sword", "minecraft:diamond"));
        assertEquals(1, game.total(1, "kill creeper by=none", "minecraft:emerald"));
    }

    /**
     * The swords tag, the '*_ingot' wildcard, a negative weight, a null entry and the exclusions
     * all go into the resolved pool. The pools named broken, empty and itemless fail to load, so
     * the gravel rule that names a broken pool is dropped and only 2 rules remain.
     */
    @Test
    void poolsWeighTagsWildcardsExclusionsAndCounts() {
        game.write("pools/test.json", "{'entries': [{'item': '#minecraft:swords', 'weight': 3}, {'item': 'minecraft:*_ingot', 'count': [2, 3]},"
                + " {'item': 'apple', 'weight': -1}, null], 'exclude': ['wooden_sword', 'gold_ingot']}");
        game.write("pools/backwards.json", "{'entries': [{'item': 'coal', 'count': [5, 2]}]}");
        game.write("pools/broken.json", "['not an object']");
        game.write("pools/empty.json", "{'entries': [null]}");
        game.write("pools/itemless.json", "{'entries': [{'weight': 2}]}");
        game.rules("{'source': 'block', 'match': 'dirt', 'pool': 'test', 'count': 2}",
                "{'source': 'block', 'match': 'sand', 'pool': 'backwards'}",
                "{'source': 'block', 'match': 'gravel', 'pool': 'broken'}");
        assertTrue(Pools.names().containsAll(Set.of("backwards", "test")));
        assertTrue(Collections.disjoint(Pools.names(), Set.of("broken", "empty", "itemless")));
        assertEquals(2, RuleConfig.all().size());
        Pools.Resolved test = Pools.resolve("test");
        // The exclusions remove the wooden sword and the gold ingot. That leaves two swords
        // sharing weight 3 (1.5 each) and the iron ingot with weight 1, giving the cumulative
        // weights 1.5, 3 and 4.
        assertEquals("[minecraft:iron_sword, minecraft:diamond_sword, minecraft:iron_ingot]", test.items().toString());
        assertArrayEquals(new double[] {1.5, 3, 4}, test.cumulative());
        assertArrayEquals(new int[] {1, 1, 2}, test.min());
        assertArrayEquals(new int[] {1, 1, 3}, test.max());
        // A count range written high to low still loads, and one break of sand here yields exactly
        // 5 coal.
        assertEquals(5, game.total(1, "break sand", "minecraft:coal"));

        game.clear();
        // Each dirt break drops its own dirt, which is filtered out; count 2 makes two pool picks
        // per break, so 200 breaks give 400 stacks.
        for (int i = 0; i < 200; i++) game.play("break dirt");
        List<class_1799> rolled = game.added().stream().map(e -> ((class_1542) e).stack()).filter(s -> !s.method_7909().toString().equals("minecraft:dirt")).toList();
        assertEquals(400, rolled.size());
        long swords = rolled.stream().filter(s -> s.method_7909().toString().endsWith("_sword")).count();
        // Swords hold 3 of the 4 weight units, so about 300 of the 400 stacks are expected.
        assertTrue(swords > 270 && swords < 330, "swords " + swords);
        // Each ingot stack takes its own count from the entry's 2 to 3 range; the rule's count 2
        // adds picks, not stack size.
        assertTrue(rolled.stream().filter(s -> !s.method_7909().toString().endsWith("_sword")).allMatch(s -> s.method_7947() == 2 || s.method_7947() == 3));
    }

    /**
     * Cumulative weights 1 and 4 give apple 1 part and coal 3 parts, so about 3000 of 4000 picks
     * should be coal. Each stack's count stays within its entry's inclusive min to max.
     */
    @Test
    void pickFollowsTheWeightsAndTheCountRange() {
        class_1792 apple = item("apple");
        Pools.Resolved pool = new Pools.Resolved(List.of(apple, item("coal")), new double[] {1, 4}, new int[] {1, 2}, new int[] {1, 5});
        class_5819 random = new class_5819(1);
        int coal = 0;
        for (int i = 0; i < 4000; i++) {
            class_1799 stack = pool.pick(random);
            if (stack.method_7909() == apple) {
                assertEquals(1, stack.method_7947());
            } else {
                coal++;
                assertTrue(stack.method_7947() >= 2 && stack.method_7947() <= 5);
            }
        }
        assertTrue(coal > 2850 && coal < 3150, "coal " + coal);
    }

    /**
     * The loot table rule rolls the chest table twice. spawn_mob with count 3 adds three mobs,
     * each a zombie or a creeper. A table id that does not exist adds nothing, leaving one added
     * entity after the break.
     */
    @Test
    void lootTableAndMobRewards() {
        game.rules("{'source': 'block', 'match': 'gravel', 'loot_table': 'minecraft:chests/simple_dungeon', 'count': 2}",
                "{'source': 'block', 'match': 'sand', 'spawn_mob': ['zombie', 'creeper'], 'count': 3}",
                "{'source': 'block', 'match': 'dirt', 'loot_table': 'minecraft:chests/nowhere'}");
        Set<String> table = Set.of("minecraft:iron_ingot", "minecraft:gold_ingot", "minecraft:diamond", "minecraft:apple", "minecraft:coal");
        game.clear();
        game.play("break gravel");
        List<String> loot = game.added().stream().map(e -> ((class_1542) e).stack().method_7909().toString()).filter(table::contains).toList();
        assertTrue(loot.size() >= 2 && loot.size() <= 6, loot.toString());
        game.clear();
        game.play("break sand");
        List<class_1297> mobs = game.added().stream().filter(e -> !(e instanceof class_1542)).toList();
        assertEquals(3, mobs.size());
        assertTrue(mobs.stream().allMatch(m -> Set.of("zombie", "creeper").contains(class_7923.field_41177.method_10221(m.method_5864()).method_12832())));
        // The first spawned mob stands at y 64, the height asserted for a break given no y.
        assertEquals(64, mobs.get(0).method_24515().method_10264());
        game.clear();
        game.play("break dirt");
        assertEquals(1, game.added().size());
    }

    /**
     * kill and catch rules filter by species id or by type; the type 'Water' matches magikarp
     * despite its capital.
     */
    @Test
    void pokemonRulesFireOnlyForTheirSpeciesAndTypes() {
        game.rules("{'source': 'pokemon_kill', 'type': 'fire', 'item': 'coal'}",
                "{'source': 'pokemon_kill', 'match': 'cobblemon:squirtle', 'item': 'diamond'}",
                "{'source': 'pokemon_catch', 'type': ['Water'], 'item': 'emerald'}",
                "{'source': 'pokemon_catch', 'match': 'cobblemon:bulbasaur', 'spawn_pokemon': {'types': ['fire'], 'level': [5, 8]}}");
        assertEquals(1, game.total(1, "defeat charmander", "minecraft:coal"));
        assertEquals(0, game.total(1, "defeat charmander", "minecraft:diamond"));
        assertEquals(0, game.total(1, "defeat bulbasaur", "minecraft:coal"));
        assertEquals(1, game.total(1, "defeat squirtle", "minecraft:diamond"));
        assertEquals(1, game.total(1, "catch magikarp", "minecraft:emerald"));
        assertEquals(0, game.total(1, "catch charmander", "minecraft:emerald"));

        game.clear();
        for (int i = 0; i < 40; i++) game.play("catch bulbasaur");
        List<PokemonEntity> spawned = game.added().stream().map(PokemonEntity.class::cast).toList();
        assertEquals(40, spawned.size());
        // Only charmander is spawned, so the fire type yields charmander here.
        assertTrue(spawned.stream().allMatch(p -> p.getPokemon().getSpecies().getResourceIdentifier().toString().equals("cobblemon:charmander")));
        // Over 40 catches every level from 5 to 8 appears, so both ends of the level range can be
        // rolled.
        assertEquals(Set.of(5, 6, 7, 8), Set.copyOf(spawned.stream().map(p -> p.getPokemon().getLevel()).toList()));

        // This subscriber cancels each loot drop from here on and is never removed, so the mod's
        // kill reward for charmander is no longer given.
        CobblemonEvents.LOOT_DROPPED.subscribe(Priority.NORMAL, event -> {
            event.cancel();
            return Unit.INSTANCE;
        });
        assertEquals(0, game.total(1, "defeat charmander", "minecraft:coal"));
    }

    /**
     * skill_level gates the rule on a level: 399 mining points stay below level 2 and 400 reach
     * it. With 3600 points, skill_bonus raises the 0.25 emerald chance to a drop on all 40 plays.
     */
    @Test
    void skillsGateAndRaiseTheChance() {
        game.rules("{'source': 'block', 'match': 'dirt', 'item': 'diamond', 'skill_level': {'Mining': 2}}",
                "{'source': 'block', 'match': 'sand', 'item': 'emerald', 'chance': 0.25, 'skill_bonus': {'mining': 0.5}}");
        game.play("skill mining 399");
        assertEquals(0, game.total(1, "break dirt", "minecraft:diamond"));
        game.play("skill mining 400");
        assertEquals(1, game.total(1, "break dirt", "minecraft:diamond"));
        game.play("skill mining 3600");
        assertEquals(40, game.total(40, "break sand", "minecraft:emerald"));
    }

    /**
     * The JEI output splits into 4 parts: the text before the first page, then one page for each
     * of the 3 rules. The chance shows as a percentage, and the 30-tick cooldown shows as 1.5 s.
     */
    @Test
    void jeiShowsAPagePerRuleWithItsSlotsAndText() {
        game.write("pools/gems.json", "{'entries': ['diamond', 'emerald']}");
        game.rules("{'source': 'block', 'match': 'diamond_ore', 'item': 'diamond', 'count': 2, 'chance': 0.125, 'xp': 3, 'min_y': -64, 'max_y': 16}",
                "{'source': 'mob', 'match': '#minecraft:undead', 'pool': 'gems', 'count': 3, 'cooldown': 30, 'player_only': false}",
                "{'source': 'block', 'match': 'dirt', 'spawn_mob': ['zombie', 'creeper'], 'count': 2, 'bonus': 'none'}");
        String[] pages = game.play("jei").split("JEI page ");
        assertEquals(4, pages.length);
        assertTrue(pages[1].contains("INPUT slot at 1,5: [1x minecraft:diamond_ore]\n  OUTPUT slot at 55,5: [2x minecraft:diamond]\n"), pages[1]);
        assertTrue(pages[1].contains("text at 82,10: 12.5% + 3 XP\n  text at 0,30: Breaking Diamond Ore\n  text at 0,40: Y -64 to 16\n"), pages[1]);
        // A mob rule's input slot cycles the spawn eggs of the undead mobs; a pool rule's output
        // lists the pool's items, and the pool's entries may be plain id strings.
        assertTrue(pages[2].contains("INPUT slot at 1,5: [1x minecraft:zombie_spawn_egg, 1x minecraft:skeleton_spawn_egg]\n  OUTPUT slot at 55,5: [1x minecraft:diamond, 1x minecraft:emerald]"), pages[2]);
        assertEquals(List.of("Killing #minecraft:undead", "Looting multiplies, from any cause, cooldown 1.5 s", "3 of 2 from pool gems"),
                lines(DropDisplay.of(RuleConfig.all().get(1))));
        // A spawn_mob rule shows the first mob's spawn egg as its output and "Always" when it has
        // no chance.
        assertTrue(pages[3].contains("OUTPUT slot at 55,5: [1x minecraft:zombie_spawn_egg]\n  arrow at 25,6\n  text at 82,10: Always\n"), pages[3]);
        assertEquals(List.of("Breaking Dirt", "Not with silk touch", "Spawns 2 Zombie, Creeper"), lines(DropDisplay.of(RuleConfig.all().get(2))));
    }

    /**
     * Turns each text line of a JEI display into its plain string.
     */
    private static List<String> lines(DropDisplay display) {
        return display.lines().stream().map(class_2561::getString).toList();
    }

    /**
     * Looks an item up in the item registry by the parsed identifier.
     */
    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }
}
