// Stand-in for the server's loot tables by key.
package net.minecraft;

public final class LootTables {
    public class_52 method_58295(class_5321<class_52> key) {
        return Registry.byKey(class_7924.field_50079).method_17966(key.method_29177()).orElse(class_52.field_948);
    }
}
