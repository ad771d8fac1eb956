// Stand-in for Minecraft's LootParams (intermediary class_8567) and its builder (class_8568).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_8567 {
    private final class_3218 level;

    private class_8567(class_3218 level) {
        this.level = level;
    }

    class_3218 level() {
        return level;
    }

    public static final class class_8568 {
        private final class_3218 level;
        private final Map<class_181<?>, Object> params = new HashMap<>();

        public class_8568(class_3218 level) {
            this.level = level;
        }

        public <T> class_8568 method_51874(class_181<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public class_8568 method_51871(float luck) {
            return this;
        }

        /** Builds for a parameter set; a parameter that the set requires and that is missing throws. */
        public class_8567 method_51875(class_173 set) {
            for (class_181<?> required : set.required())
                if (!params.containsKey(required)) throw new IllegalStateException("missing loot parameter " + required.name());
            return new class_8567(level);
        }
    }
}
