// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 level, double x, double y, double z, class_1799 stack) {
        super(class_7923.field_41177.method_10223(class_2960.method_60654("item")), level);
        this.stack = stack;
        method_5808(x, y, z, 0f, 0f);
    }

    /** The normal pickup delay, 10 ticks. */
    public void method_6988() {
        pickupDelay = 10;
    }

    public class_1799 stack() {
        return stack;
    }

    @Override
    public String toString() {
        return "item " + stack + " at " + method_19538() + (pickupDelay > 0 ? " (pickup delay " + pickupDelay + ")" : "");
    }
}
