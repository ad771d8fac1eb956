// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and the enchantments on it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    /**
     * Enchantments are the only data a stack keeps besides item and count, whereas the game's
     * stacks also carry damage, custom names and other components.
     */
    private final Map<class_1887, Integer> enchantments = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public int method_7914() {
        return item.maxStack();
    }

    public class_1799 method_46651(int count) {
        class_1799 copy = new class_1799(item, count);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.inTag(item, tag);
    }

    public boolean method_7951(class_2680 state) {
        return item.correctFor(state);
    }

    /** Puts an enchantment at a level on the stack. */
    public void enchant(class_1887 enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    int level(class_1887 enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    void grow(int amount) {
        count += amount;
    }

    @Override
    public String toString() {
        return count + "x " + item;
    }
}
