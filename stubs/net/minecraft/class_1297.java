// Stand-in for Minecraft's Entity (intermediary class_1297): a type, a level, a position and a uuid.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1299<?> type;
    private class_1937 level;
    private class_243 pos = new class_243(0, 0, 0);
    private final UUID uuid = UUID.randomUUID();

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
    }

    public class_1937 method_37908() {
        return level;
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public class_243 method_19538() {
        return pos;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public UUID method_5667() {
        return uuid;
    }

    /**
     * Yaw and pitch are ignored here, whereas the game's method also sets the entity's rotation.
     */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        pos = new class_243(x, y, z);
    }

    /** Moves the entity to another level. */
    public void moveTo(class_1937 level, class_243 pos) {
        this.level = level;
        this.pos = pos;
    }

    @Override
    public String toString() {
        return class_7923.field_41177.method_10221(type) + " at " + pos;
    }
}
