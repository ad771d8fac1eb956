// Stand-in for Minecraft's Enchantments (intermediary class_1893): the keys of the enchantments the mod reads.
package net.minecraft;

public final class class_1893 {
    public static final class_5321<class_1887> field_9130 = key("fortune");
    public static final class_5321<class_1887> field_9099 = key("silk_touch");
    public static final class_5321<class_1887> field_9110 = key("looting");

    private class_1893() {}

    private static class_5321<class_1887> key(String id) {
        return class_5321.method_29179(class_7924.field_41265, class_2960.method_60654(id));
    }
}
