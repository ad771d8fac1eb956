// Stand-in for Fabric Loader's FabricLoader: the config folder and the loaded mods, set by the host.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path configDir = Path.of("config");
    private final Set<String> mods = new HashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public void setUp(Path configDir, Set<String> mods) {
        this.configDir = configDir;
        this.mods.addAll(mods);
    }
}
