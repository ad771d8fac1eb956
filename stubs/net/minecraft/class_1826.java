// Stand-in for Minecraft's SpawnEggItem (intermediary class_1826): the egg of one entity type.
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<?> type;

    public class_1826(class_1299<?> type) {
        super(64);
        this.type = type;
    }

    /** The egg of {@code type}, or null when it has none. */
    public static class_1826 method_8019(class_1299<?> type) {
        for (class_1792 item : class_7923.field_41178)
            if (item instanceof class_1826 egg && egg.type == type) return egg;
        return null;
    }

    public class_1299<?> method_8015(class_1799 stack) {
        return type;
    }
}
