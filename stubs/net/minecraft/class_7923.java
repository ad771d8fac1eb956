// Stand-in for Minecraft's BuiltInRegistries (intermediary class_7923), filled with the stand-in's content.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {
    /** Every registry of the stand-in by its key, the game's data registries included. */
    static final Map<class_5321<?>, Registry<?>> ALL = new HashMap<>();
    public static final Registry<class_1792> field_41178 = new Registry<>(class_7924.field_41197);
    public static final Registry<class_2248> field_41175 = new Registry<>(class_7924.field_41254);
    public static final Registry<class_1299<?>> field_41177 = new Registry<>(class_7924.field_41266);

    static {
        GameContent.register();
    }

    private class_7923() {}
}
