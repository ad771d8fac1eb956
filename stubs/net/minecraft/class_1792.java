// Stand-in for Minecraft's Item (intermediary class_1792): a stack size and the blocks it is the right tool for.
package net.minecraft;

import java.util.function.Predicate;

public class class_1792 {
    private final int maxStack;
    private final Predicate<class_2680> correctFor;

    public class_1792(int maxStack) {
        this(maxStack, state -> false);
    }

    public class_1792(int maxStack, Predicate<class_2680> correctFor) {
        this.maxStack = maxStack;
        this.correctFor = correctFor;
    }

    int maxStack() {
        return maxStack;
    }

    boolean correctFor(class_2680 state) {
        return correctFor.test(state);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }
}
