/*
 * Starts the mod the Fabric way in its own temporary folder and checks the first start, reloading
 * with /reload and the /n drops commands, the rule list and the help. The first-start test is
 * ordered first because it needs the files as that start wrote them, before any test rewrites
 * rules.json through game.rules. Each other test sets the rules it needs.
 */
package dev.caldara.nekororandomdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2168;

/** The Fabric start, the config (re)load and the commands. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FabricStartTest {
    @TempDir
    static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        game = new Game(true, dir);
    }

    @Test
    @Order(1)
    void firstStartWritesTheDefaultsAndLoadsThemAll() {
        // The first start writes rules.json and two pool files, loads 6 rules from them, and
        // leaves spawn eggs out of the random pool.
        for (String file : List.of("rules.json", "pools/random.json", "pools/treasure.json")) assertTrue(Files.exists(game.folder.resolve(file)), file);
        assertEquals(6, RuleConfig.all().size());
        assertEquals(Set.of("random", "treasure"), Pools.names());
        assertFalse(Pools.resolve("random").items().stream().anyMatch(i -> i.toString().endsWith("_spawn_egg")));
    }

    /**
     * The rule with no item or other output is counted as skipped. The rule naming an item of the
     * absent mod 'othermod' is dropped without being counted. A rule without min_tool accepts a
     * wooden pickaxe.
     */
    @Test
    void reloadPicksUpChangesSkipsBrokenRulesAndDisablesAbsentMods() {
        game.rules("{\"source\": \"block\", \"match\": \"stone\", \"item\": \"diamond\"}",
                "{\"source\": \"block\", \"match\": \"stone\"}",
                "{\"source\": \"block\", \"match\": \"stone\", \"item\": \"othermod:gem\"}");
        assertEquals(1, RuleConfig.all().size());
        assertEquals(1, game.total(1, "break stone tool=wooden_pickaxe", "minecraft:diamond"));
        assertTrue(game.play("/n drops reload").contains("loaded 1 rules and 2 pools, skipped 1,"));
    }

    @Test
    void dropsReloadRepliesWithTheCountsAndReturnsRulesLoaded() {
        // Run with permission level 4, the reload command returns the number of rules loaded: 1
        // here, and 0 once rules.json holds none. The long form /nekoro randomdrop works the same
        // way.
        game.rules("{\"source\": \"mob\", \"match\": \"zombie\", \"xp\": 2}", "{\"source\": \"nowhere\"}");
        class_2168 op = new class_2168(game.host.server, 4);
        assertEquals(1, game.host.server.method_3734().method_9235().execute("n drops reload", op));
        assertEquals("Nekoro Random Drop: loaded 1 rules and 2 pools, skipped 1, see the log\n", game.play("/n drops reload"));
        game.rules();
        assertEquals("Nekoro Random Drop: loaded 0 rules and 2 pools\n", game.play("/nekoro randomdrop drops reload"));
        assertEquals(0, game.host.server.method_3734().method_9235().execute("n drops reload", op));
    }

    /**
     * Each line of the list is the rule's describe text. Unset pokemon levels show as 5..20, and a
     * 0.125 chance shows as 12.5%.
     */
    @Test
    void dropsListPrintsEachRuleOrNoRules() {
        game.rules("{\"source\": \"block\", \"match\": [\"stone\", \"#minecraft:logs\"], \"item\": \"apple\", \"count\": 2, \"chance\": 0.125}",
                "{\"source\": \"pokemon_catch\", \"spawn_pokemon\": {\"types\": \"fire\"}, \"cooldown\": 20, \"min_y\": 0}");
        assertEquals(RuleConfig.all().stream().map(r -> r.describe() + "\n").collect(Collectors.joining()), game.play("/n drops list"));
        assertEquals("#1 block [minecraft:stone] #[minecraft:logs] -> 2x minecraft:apple (12.5%)", RuleConfig.all().get(0).describe());
        assertEquals("#2 pokemon_catch -> Pokemon of type [fire] level 5..20 (100%) cooldown 20 y >= 0", RuleConfig.all().get(1).describe());
        game.rules();
        assertEquals("Nekoro Random Drop: no rules\n", game.play("/n drops list"));
    }

    /**
     * At op level 0 the help lists no commands. The finally block restores level 4 so that later
     * tests on the shared game can still run commands.
     */
    @Test
    void helpListsTheCommandsTheSourceCanUse() {
        assertTrue(game.play("/nekoro").contains("randomdrop, also as /nekoro randomdrop <command>:\n  /n drops (reload|list)"));
        assertTrue(game.play("/nekoro randomdrop").contains("\n  /n drops (reload|list)"));
        game.play("op 0");
        try {
            assertEquals("Commands of the Nekoro mods:\nNone you can use.\n", game.play("/n"));
            assertTrue(game.play("/nekoro randomdrop").endsWith("None you can use.\n"));
        } finally {
            game.play("op 4");
        }
    }

    /**
     * Only the last rule is valid, and its gold min_tool is read as the wood tier. The other 13
     * each fail one check, for example no source, no match, both an item and a pool, an unknown
     * item or pool, min_y above max_y, an unknown tool or silk_touch value, an invalid id, a tag
     * match on a Pokémon, spawn_pokemon without types, an unknown mob, or xp 0.
     */
    @Test
    void brokenRulesAreEachSkipped() {
        String reply = game.rules(
                "{\"match\": \"stone\", \"item\": \"apple\"}",
                "{\"source\": \"block\", \"item\": \"apple\"}",
                "{\"source\": \"block\", \"match\": \"stone\", \"item\": \"apple\", \"xp\": 1, \"pool\": \"random\"}",
                "{\"source\": \"block\", \"match\": \"stone\", \"item\": \"minecraft:ruby\"}",
                "{\"source\": \"block\", \"match\": \"stone\", \"pool\": \"missing\"}",
                "{\"source\": \"block\", \"match\": \"stone\", \"item\": \"apple\", \"min_y\": 10, \"max_y\": 0}",
                "{\"source\": \"block\", \"match\": \"stone\", \"item\": \"apple\", \"min_tool\": \"copper\"}",
                "{\"source\": \"block\", \"match\": \"stone\", \"item\": \"apple\", \"silk_touch\": \"maybe\"}",
                "{\"source\": \"block\", \"match\": \"Bad Id\", \"item\": \"apple\"}",
                "{\"source\": \"pokemon_kill\", \"match\": \"#cobblemon:starters\", \"xp\": 1}",
                "{\"source\": \"pokemon_kill\", \"spawn_pokemon\": {\"level\": 5}}",
                "{\"source\": \"mob\", \"match\": \"zombie\", \"spawn_mob\": \"minecraft:dragon\"}",
                "{\"source\": \"mob\", \"match\": \"zombie\", \"xp\": 0}",
                "{\"source\": \"block\", \"match\": \"stone\", \"item\": \"apple\", \"min_tool\": \"gold\"}");
        assertEquals(1, RuleConfig.all().size());
        assertEquals("wood", RuleConfig.all().get(0).minTool());
        assertEquals("Nekoro Random Drop: loaded 1 rules and 2 pools, skipped 13, see the log\n", game.play("/n drops reload"));
    }
}
