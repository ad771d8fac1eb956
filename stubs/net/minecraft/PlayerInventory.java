// Stand-in for the player's inventory: 36 slots that merge stacks; what does not fit is dropped at the player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class PlayerInventory {
    private static final int SLOTS = 36;

    private final class_3222 player;
    public final List<class_1799> stacks = new ArrayList<>();

    PlayerInventory(class_3222 player) {
        this.player = player;
    }

    /** Adds the stack, or drops what does not fit. */
    public void method_7398(class_1799 stack) {
        int left = stack.method_7947();
        for (class_1799 slot : stacks) {
            if (slot.method_7909() != stack.method_7909()) continue;
            int moved = Math.min(left, slot.method_7914() - slot.method_7947());
            slot.grow(moved);
            left -= moved;
        }
        while (left > 0 && stacks.size() < SLOTS) {
            class_1799 part = stack.method_46651(Math.min(left, stack.method_7914()));
            stacks.add(part);
            left -= part.method_7947();
        }
        System.out.println("inventory + " + stack.method_46651(stack.method_7947() - left));
        if (left > 0) {
            class_243 at = player.method_19538();
            ((class_3218) player.method_37908()).method_8649(new class_1542(player.method_37908(), at.field_1352, at.field_1351, at.field_1350, stack.method_46651(left)));
        }
    }
}
