// Stand-in for Minecraft's EnchantmentHelper (intermediary class_1890): reads an enchantment's level on a stack.
package net.minecraft;

public final class class_1890 {
    private class_1890() {}

    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        return stack.level(enchantment.comp_349());
    }
}
