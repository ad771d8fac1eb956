/*
 * Starts the mod the NeoForge way and posts NeoForge's block and living drop events straight onto
 * its event bus. It checks that the mod appends its rewards to the drop list already in the event,
 * and that a higher-priority cancel stops them. The ordered first test sees the 6 default rules
 * before it replaces them.
 */
package dev.caldara.nekororandomdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/** The NeoForge start and its drop events. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NeoForgeTest {
    @TempDir
    static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        // false picks the NeoForge start of the example host.
        game = new Game(false, dir);
    }

    @Test
    @Order(1)
    void modClassLoadsTheRulesAndReloadsThemWithTheData() {
        assertTrue(Files.exists(game.folder.resolve("rules.json")));
        assertEquals(6, RuleConfig.all().size());
        // /reload, run by game.rules, replaces the 6 defaults with the single new rule.
        game.rules("{\"source\": \"block\", \"match\": \"stone\", \"xp\": 1}");
        assertEquals(1, RuleConfig.all().size());
    }

    @Test
    void dropEventsGetTheRewardsAddedUnlessCancelled() {
        game.rules("{\"source\": \"block\", \"match\": \"diamond_ore\", \"item\": \"emerald\", \"count\": 2}",
                "{\"source\": \"mob\", \"match\": \"zombie\", \"item\": \"apple\"}");
        class_3218 level = game.host.server.level(class_2960.method_60654("overworld"));
        // The diamond ore's normal drop is kept, and the rule's 2 emeralds are appended after it.
        List<class_1542> normal = new ArrayList<>(List.of(new class_1542(level, 0, 0, 0, new class_1799(class_2246.field_10442.method_8389()))));
        BlockDropsEvent blockDrops = NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, new class_2338(0, 64, 0),
                class_2246.field_10442.method_9564(), game.host.player, class_1799.field_8037, normal));
        assertEquals("[1x minecraft:diamond_ore, 2x minecraft:emerald]", blockDrops.getDrops().stream().map(class_1542::stack).toList().toString());
        class_1309 zombie = (class_1309) class_7923.field_41177.method_10223(class_2960.method_60654("zombie")).create(level);
        // The damage source names the player as the cause, so the zombie rule gives its apple into
        // the empty drop list.
        LivingDropsEvent mobDrops = NeoForge.EVENT_BUS.post(new LivingDropsEvent(zombie, new class_1282(game.host.player, null), new ArrayList<>()));
        assertEquals("[1x minecraft:apple]", mobDrops.getDrops().stream().map(class_1542::stack).toList().toString());
        assertEquals(2, game.total(1, "break diamond_ore tool=iron_pickaxe", "minecraft:emerald"));

        // Once a HIGH-priority listener cancels the block event, the break yields no emeralds.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, BlockDropsEvent.class, event -> event.setCanceled(true));
        assertEquals(0, game.total(1, "break diamond_ore tool=iron_pickaxe", "minecraft:emerald"));
    }
}
