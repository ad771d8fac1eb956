// Stand-in for Minecraft's ServerPlayer (intermediary class_3222): game mode, main hand and inventory.
package net.minecraft;

public class class_3222 extends class_1309 {
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean creative;
    private class_1799 mainHand = class_1799.field_8037;

    public class_3222(class_3218 level) {
        super(class_7923.field_41177.method_10223(class_2960.method_60654("player")), level);
    }

    public boolean method_7337() {
        return creative;
    }

    /** Whether the block drops for this player: it needs no tool, or the main hand is the right one. */
    public boolean method_7305(class_2680 state) {
        return !state.method_26204().requiresTool || mainHand.method_7951(state);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public float method_7292() {
        return 0f;
    }

    public PlayerInventory method_31548() {
        return inventory;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void setMainHand(class_1799 stack) {
        mainHand = stack;
    }
}
