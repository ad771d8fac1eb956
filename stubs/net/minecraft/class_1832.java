// Stand-in for Minecraft's Tier (intermediary class_1832): a tool tier, known by the block tag it cannot harvest.
package net.minecraft;

public final class class_1832 {
    private final class_6862<class_2248> incorrectForDrops;

    public class_1832(class_6862<class_2248> incorrectForDrops) {
        this.incorrectForDrops = incorrectForDrops;
    }

    public class_6862<class_2248> method_58419() {
        return incorrectForDrops;
    }
}
