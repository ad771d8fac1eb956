// Stand-in for Minecraft's LootContextParamSets (intermediary class_173): the chest set, which needs an origin.
package net.minecraft;

import java.util.Set;

public final class class_173 {
    public static final class_173 field_1179 = new class_173(Set.of(class_181.field_24424));

    private final Set<class_181<?>> required;

    private class_173(Set<class_181<?>> required) {
        this.required = required;
    }

    Set<class_181<?>> required() {
        return required;
    }
}
