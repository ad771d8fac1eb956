// Stand-in for Minecraft's Enchantment (intermediary class_1887): known by its registry id alone.
package net.minecraft;

public final class class_1887 {
}
