/*
 * Fabric entry point. It points RuleConfig at the config folder, loads rules at server start and
 * after every data pack reload, and registers the command. It forwards player block breaks and
 * living entity deaths to DropLogic with a null drop consumer, and runs the Cobblemon hooks only
 * when a mod with the id "cobblemon" is loaded.
 */
package dev.caldara.nekororandomdrop;

import dev.caldara.nekororandomdrop.compat.CobblemonCompat;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class NekoroRandomDropFabric implements ModInitializer {
	@Override
	public void onInitialize() {
		RuleConfig.init(FabricLoader.getInstance().getConfigDir());

		ServerLifecycleEvents.SERVER_STARTING.register(server -> RuleConfig.load());
		// Rules load again after each data pack reload, whether or not the reload succeeded.
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> RuleConfig.load());

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> RandomDropCommand.register(dispatcher));

		PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
			if (!(level instanceof class_3218 serverLevel)) return;
			if (!(player instanceof class_3222 serverPlayer)) return;
			// A break is passed on only when method_7337 returns false and method_7305 accepts the
			// broken state; the tool is the stack from method_6047.
			if (serverPlayer.method_7337() || !serverPlayer.method_7305(state)) return;
			DropLogic.onBlockDrops(serverLevel, pos, state, serverPlayer, serverPlayer.method_6047(), null);
		});

		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> DropLogic.onMobDeath(entity, source, null));

		if (FabricLoader.getInstance().isModLoaded("cobblemon")) CobblemonCompat.init();
	}
}
