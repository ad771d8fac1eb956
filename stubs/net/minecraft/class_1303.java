// Stand-in for Minecraft's ExperienceOrb (intermediary class_1303): an amount of xp in the world.
package net.minecraft;

public class class_1303 extends class_1297 {
    private final int value;

    private class_1303(class_3218 level, class_243 pos, int value) {
        super(class_7923.field_41177.method_10223(class_2960.method_60654("experience_orb")), level);
        this.value = value;
        method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0f, 0f);
    }

    /**
     * This makes one orb holding the whole amount, whereas the game splits the amount over several
     * orbs.
     */
    public static void method_31493(class_3218 level, class_243 pos, int amount) {
        level.method_8649(new class_1303(level, pos, amount));
    }

    public int value() {
        return value;
    }

    @Override
    public String toString() {
        return "xp " + value + " at " + method_19538();
    }
}
