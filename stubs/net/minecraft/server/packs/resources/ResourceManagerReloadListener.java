// Stand-in for Minecraft's ResourceManagerReloadListener under its Mojang name: called when the server's data reloads.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(Object resourceManager);
}
