// Stand-in for Minecraft's MobSpawnType (intermediary class_3730): why a mob spawned.
package net.minecraft;

public enum class_3730 {
    field_16467
}
