// Stand-in for Minecraft's TieredItem (intermediary class_1831): a tool of a tier, right for the blocks of its mineable tag.
package net.minecraft;

public class class_1831 extends class_1792 {
    private final class_1832 tier;

    /** {@code mineable} is null for a weapon. */
    public class_1831(class_1832 tier, class_6862<class_2248> mineable) {
        super(1, state -> mineable != null && state.method_26164(mineable) && !state.method_26164(tier.method_58419()));
        this.tier = tier;
    }

    public class_1832 method_8022() {
        return tier;
    }
}
