// Stand-in for the game's access to its registries by key.
package net.minecraft;

public final class RegistryAccess {
    public <T> Registry<T> method_30530(class_5321<Registry<T>> key) {
        return Registry.byKey(key);
    }
}
