// Stand-in for Minecraft's ChatFormatting (intermediary class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1065,
    field_1054,
    field_1068,
    field_1080
}
