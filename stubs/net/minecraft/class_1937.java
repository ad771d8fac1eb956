// Stand-in for Minecraft's Level (intermediary class_1937).
package net.minecraft;

public abstract class class_1937 {
}
