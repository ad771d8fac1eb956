/*
 * Entry point of the mod: the constructor sets up the rule config with the game's config
 * directory, binds the static event handlers below and starts the Cobblemon compatibility layer
 * only when that mod is loaded. Rules load once before the server starts and again on every data
 * reload. Block-break and mob-death drop events are forwarded to DropLogic, which can add stacks
 * to the event's drop list.
 */
package dev.caldara.nekororandomdrop;

import dev.caldara.nekororandomdrop.compat.CobblemonCompat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@Mod("nekororandomdrop")
public final class NekoroRandomDrop {
	public NekoroRandomDrop() {
		// This runs before the handlers are registered, so every later RuleConfig.load call comes
		// after init.
		RuleConfig.init(FMLPaths.CONFIGDIR.get());

		// Registering the class rather than an instance binds only the static @SubscribeEvent
		// methods.
		NeoForge.EVENT_BUS.register(NekoroRandomDrop.class);

		// Optional cross-mod compatibility — loaded only when the provider mod is present
		if (ModList.get().isLoaded("cobblemon")) {
			CobblemonCompat.init();
		}
	}

	// Loads rules before the server starts
	@SubscribeEvent
	public static void onServerAboutToStart(ServerAboutToStartEvent event) {
		RuleConfig.load();
	}

	// Reloads rules whenever the server data is reloaded
	@SubscribeEvent
	public static void onAddReloadListener(AddReloadListenerEvent event) {
		event.addListener((ResourceManagerReloadListener) resources -> RuleConfig.load());
	}

	// Registers the mod's commands
	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		RandomDropCommand.register(event.getDispatcher());
	}

	// LOW priority: run after handlers with higher priority
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onBlockDrops(BlockDropsEvent event) {
		if (event.isCanceled()) return;
		// A breaker that is not a ServerPlayer, including none at all, reaches DropLogic as a null
		// player.
		ServerPlayer player = event.getBreaker() instanceof ServerPlayer p ? p : null;
		// The method reference lets DropLogic append stacks to the event's own drop list without
		// getting the list itself.
		DropLogic.onBlockDrops(
			event.getLevel(), event.getPos(), event.getState(), player, event.getTool(),
			event.getDrops()::add
		);
	}

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onLivingDrops(LivingDropsEvent event) {
		if (event.isCanceled()) return;
		DropLogic.onMobDeath(
			event.getEntity(), event.getSource(),
			event.getDrops()::add
		);
	}
}
