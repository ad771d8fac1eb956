// Stand-in for NeoForge's ModList: the loaded mods, set by the host.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> mods = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String id) {
        return mods.contains(id);
    }

    public void add(Set<String> ids) {
        mods.addAll(ids);
    }
}
