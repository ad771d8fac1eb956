// Stand-in content: the small fixed set of blocks, items, entity types, tags, biomes, enchantments and loot tables the game stand-in registers at start.
package net.minecraft;

import java.util.List;

final class GameContent {
    private GameContent() {}

    static void register() {
        Registry<class_2248> blocks = class_7923.field_41175;
        Registry<class_1792> items = class_7923.field_41178;
        Registry<class_1299<?>> entities = class_7923.field_41177;

        items.register("air", new class_1792(64));
        for (String id : List.of("stone", "deepslate", "coal_ore", "iron_ore", "gold_ore", "diamond_ore", "obsidian")) block(id, true);
        for (String id : List.of("dirt", "grass_block", "sand", "gravel", "oak_log", "birch_log", "oak_leaves")) block(id, false);
        for (String id : List.of("stick", "coal", "iron_ingot", "gold_ingot", "diamond", "emerald", "apple", "chest", "spawner"))
            items.register(id, new class_1792(64));
        items.register("ender_pearl", new class_1792(16));

        blocks.tag("logs", "oak_log", "birch_log");
        blocks.tag("mineable/pickaxe", "stone", "deepslate", "coal_ore", "iron_ore", "gold_ore", "diamond_ore", "obsidian");
        blocks.tag("c:ores", "coal_ore", "iron_ore", "gold_ore", "diamond_ore");
        blocks.tag("incorrect_for_wooden_tool", "iron_ore", "gold_ore", "diamond_ore", "obsidian");
        blocks.tag("incorrect_for_gold_tool", "iron_ore", "gold_ore", "diamond_ore", "obsidian");
        blocks.tag("incorrect_for_stone_tool", "gold_ore", "diamond_ore", "obsidian");
        blocks.tag("incorrect_for_iron_tool", "obsidian");
        blocks.tag("incorrect_for_diamond_tool");
        blocks.tag("incorrect_for_netherite_tool");

        class_6862<class_2248> pickaxe = class_6862.method_40092(class_7924.field_41254, class_2960.method_60654("mineable/pickaxe"));
        String[][] tiers = {{"wooden", "wooden"}, {"stone", "stone"}, {"iron", "iron"}, {"golden", "gold"}, {"diamond", "diamond"}, {"netherite", "netherite"}};
        for (String[] t : tiers) {
            class_1832 tier = new class_1832(class_6862.method_40092(class_7924.field_41254, class_2960.method_60654("incorrect_for_" + t[1] + "_tool")));
            items.register(t[0] + "_pickaxe", new class_1831(tier, pickaxe));
            // With a null mineable tag these swords are right for no block, unlike the game, whose
            // swords are right for cobwebs.
            if (List.of("wooden", "iron", "diamond").contains(t[0])) items.register(t[0] + "_sword", new class_1831(tier, null));
        }
        class_2248 leaves = blocks.method_10223(class_2960.method_60654("oak_leaves"));
        items.register("shears", new class_1792(1, state -> state.method_26204() == leaves));
        items.tag("pickaxes", "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe", "golden_pickaxe", "diamond_pickaxe", "netherite_pickaxe");
        items.tag("swords", "wooden_sword", "iron_sword", "diamond_sword");

        // Creepers get no spawn egg below, unlike the game, so the egg lookup returns null for
        // them.
        for (String id : List.of("zombie", "skeleton", "pig", "creeper")) entities.register(id, new class_1299<class_1309>(class_1309::new));
        entities.register("player", new class_1299<class_3222>(null));
        entities.register("item", new class_1299<class_1542>(null));
        entities.register("experience_orb", new class_1299<class_1303>(null));
        entities.tag("undead", "zombie", "skeleton");
        for (String id : List.of("zombie", "skeleton", "pig"))
            items.register(id + "_spawn_egg", new class_1826(entities.method_10223(class_2960.method_60654(id))));

        // Biomes, enchantments and loot tables get fixed registries built here, whereas the game
        // loads these from data packs.
        Registry<class_1959> biomes = new Registry<>(class_7924.field_41236);
        for (String id : List.of("plains", "desert", "forest")) biomes.register(id, new class_1959());
        biomes.tag("is_forest", "forest");

        Registry<class_1887> enchantments = new Registry<>(class_7924.field_41265);
        for (String id : List.of("fortune", "silk_touch", "looting")) enchantments.register(id, new class_1887());

        // These are five entries, far fewer than the game's simple dungeon chest table.
        new Registry<>(class_7924.field_50079).register("chests/simple_dungeon", new class_52(1, 3, List.of(
                new class_52.Entry(item("iron_ingot"), 1, 4),
                new class_52.Entry(item("gold_ingot"), 1, 4),
                new class_52.Entry(item("diamond"), 1, 1),
                new class_52.Entry(item("apple"), 1, 3),
                new class_52.Entry(item("coal"), 1, 5))));
    }

    private static void block(String id, boolean requiresTool) {
        class_2248 block = class_7923.field_41175.register(id, new class_2248(requiresTool));
        block.item = class_7923.field_41178.register(id, new class_1792(64));
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    /** The display name of an id: its path in title case ("diamond_ore" is "Diamond Ore"). */
    static String name(class_2960 id) {
        StringBuilder sb = new StringBuilder();
        for (String word : id.method_12832().split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }
}
