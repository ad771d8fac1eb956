// Stand-in for Minecraft's Registries (intermediary class_7924): the keys of the registries.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<Registry<class_1792>> field_41197 = class_5321.root("item");
    public static final class_5321<Registry<class_2248>> field_41254 = class_5321.root("block");
    public static final class_5321<Registry<class_1299<?>>> field_41266 = class_5321.root("entity_type");
    public static final class_5321<Registry<class_1959>> field_41236 = class_5321.root("worldgen/biome");
    public static final class_5321<Registry<class_1887>> field_41265 = class_5321.root("enchantment");
    public static final class_5321<Registry<class_52>> field_50079 = class_5321.root("loot_table");
    /** The key of the levels' dimensions. */
    public static final class_5321<Registry<class_1937>> DIMENSION = class_5321.root("dimension");

    private class_7924() {}
}
