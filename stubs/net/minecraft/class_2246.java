// Stand-in for Minecraft's Blocks (intermediary class_2246): the blocks the mod names.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10340 = block("stone");
    public static final class_2248 field_10212 = block("iron_ore");
    public static final class_2248 field_10442 = block("diamond_ore");
    public static final class_2248 field_10540 = block("obsidian");

    private class_2246() {}

    private static class_2248 block(String id) {
        return class_7923.field_41175.method_10223(class_2960.method_60654(id));
    }
}
