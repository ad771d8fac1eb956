// Stand-in for Minecraft's Block (intermediary class_2248): its item, its name and whether it needs the right tool.
package net.minecraft;

public class class_2248 {
    final boolean requiresTool;
    private final class_2680 defaultState = new class_2680(this);
    class_1792 item;

    public class_2248(boolean requiresTool) {
        this.requiresTool = requiresTool;
    }

    public class_1792 method_8389() {
        return item == null ? class_1802.field_8162 : item;
    }

    public class_2561 method_9518() {
        return class_2561.method_43470(GameContent.name(class_7923.field_41175.method_10221(this)));
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
