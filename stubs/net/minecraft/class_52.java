// Stand-in for Minecraft's LootTable (intermediary class_52): a number of rolls, each picking one entry with a count.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_52 {
    public static final class_52 field_948 = new class_52(0, 0, List.of());

    /** One possible stack: an item and its count range. */
    public record Entry(class_1792 item, int min, int max) {}

    private final int minRolls;
    private final int maxRolls;
    private final List<Entry> entries;

    public class_52(int minRolls, int maxRolls, List<Entry> entries) {
        this.minRolls = minRolls;
        this.maxRolls = maxRolls;
        this.entries = entries;
    }

    public List<class_1799> method_51878(class_8567 params) {
        class_5819 random = params.level().method_8409();
        List<class_1799> out = new ArrayList<>();
        if (entries.isEmpty()) return out;
        int rolls = minRolls + random.method_43048(maxRolls - minRolls + 1);
        for (int i = 0; i < rolls; i++) {
            Entry e = entries.get(random.method_43048(entries.size()));
            out.add(new class_1799(e.item(), e.min() + random.method_43048(e.max() - e.min() + 1)));
        }
        return out;
    }
}
