// Stand-in for Minecraft's FormattedCharSequence (intermediary class_5481): one laid-out line of text.
package net.minecraft;

public record class_5481(String text) {
}
