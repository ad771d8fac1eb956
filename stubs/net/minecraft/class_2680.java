// Stand-in for Minecraft's BlockState (intermediary class_2680): a block's state, here only its block.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return class_7923.field_41175.inTag(block, tag);
    }
}
