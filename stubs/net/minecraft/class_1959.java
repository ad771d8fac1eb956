// Stand-in for Minecraft's Biome (intermediary class_1959): known by its registry id and tags alone.
package net.minecraft;

public final class class_1959 {
}
