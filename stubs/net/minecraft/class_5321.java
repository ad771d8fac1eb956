// Stand-in for Minecraft's ResourceKey (intermediary class_5321): an id inside a named registry.
package net.minecraft;

import java.util.Objects;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 id;

    private class_5321(class_2960 registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends Registry<T>> registryKey, class_2960 id) {
        return new class_5321<>(registryKey.id, id);
    }

    /** The key of a registry itself. */
    static <T> class_5321<Registry<T>> root(String name) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60654(name));
    }

    public class_2960 method_29177() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Keys are compared by their two ids here; the game interns its keys instead.
        return o instanceof class_5321<?> other && registry.equals(other.registry) && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, id);
    }

    @Override
    public String toString() {
        return registry + " / " + id;
    }
}
