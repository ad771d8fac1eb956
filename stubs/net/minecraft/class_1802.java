// Stand-in for Minecraft's Items (intermediary class_1802): the items the mod names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = item("air");
    /** The spawner, icon of a mob rule whose mobs have no egg. */
    public static final class_1792 field_8470 = item("spawner");
    public static final class_1792 field_8106 = item("chest");

    private class_1802() {}

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }
}
