// Stand-in for Minecraft's Holder (intermediary class_6880): a registered value with its id and tags.
package net.minecraft;

public final class class_6880<T> {
    private final Registry<T> registry;
    private final T value;

    class_6880(Registry<T> registry, T value) {
        this.registry = registry;
        this.value = value;
    }

    public T comp_349() {
        return value;
    }

    public boolean method_40226(class_2960 id) {
        return id.equals(registry.method_10221(value));
    }

    public boolean method_40220(class_6862<T> tag) {
        return registry.inTag(value, tag);
    }
}
