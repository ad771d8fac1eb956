/*
 * Registers a mod's command tree in up to three places: under /nekoro <mod>, under /n, and
 * optionally as its own root command. The tree function is applied once for each place, so each
 * one gets its own builder. The help handlers fetch the live dispatcher from the server when they
 * run, walk the children of /nekoro, and list commands from Brigadier's smart usage for the
 * calling source. They print each command as "/n ..." and return the number listed.
 */
package dev.caldara.nekororandomdrop;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * The {@code /nekoro <mod> <cmd>} commands. Each mod hands in its own command tree;
 * this registers it under {@code /nekoro <mod>} and {@code /n} and gives both a {@code help} listing.
 */
public final class NekoroCommands {
	private NekoroCommands() {}

	/**
	 * @param plain also register {@code /<name>} on its own, unless that command already exists, in which case a warning is logged.
	 */
	public static void register(CommandDispatcher<class_2168> dispatcher, String mod, String name, boolean plain,
			Function<String, LiteralArgumentBuilder<class_2168>> tree) {
		// Registering the /nekoro literal again for each mod merges into the same node in
		// Brigadier, so each call adds one more mod child beside the shared help.
		dispatcher.register(class_2170.method_9247("nekoro")
				.executes(NekoroCommands::helpAll)
				.then(class_2170.method_9247("help").executes(NekoroCommands::helpAll))
				.then(class_2170.method_9247(mod)
						.executes(c -> helpMod(c, mod))
						.then(class_2170.method_9247("help").executes(c -> helpMod(c, mod)))
						.then(tree.apply(name)))
		);
		// Under /n, the tree hangs directly under the root, so its commands are reached without
		// the mod name.
		dispatcher.register(class_2170.method_9247("n")
				.executes(NekoroCommands::helpAll)
				.then(class_2170.method_9247("help").executes(NekoroCommands::helpAll))
				.then(tree.apply(name))
		);
		if (!plain) return;
		// Registering here anyway would merge this tree into the other command's node, so the
		// plain alias is left out.
		if (dispatcher.getRoot().getChild(name) != null) {
			LogUtils.getLogger().warn("Another mod already has /{}; use /n {} or /nekoro {} {} instead", name, name, mod, name);
			return;
		}
		dispatcher.register(tree.apply(name));
	}

	private static int helpAll(CommandContext<class_2168> c) {
		// Reads the server's current dispatcher rather than the one given to register, so mods
		// registered later are listed too.
		CommandDispatcher<class_2168> dispatcher = c.getSource().method_9211().method_3734().method_9235();
		CommandNode<class_2168> nekoro = dispatcher.getRoot().getChild("nekoro");
		class_5250 out = class_2561.method_43470("Commands of the Nekoro mods:").method_27692(class_124.field_1065);
		int count = 0;
		// Every child of /nekoro except "help" is treated as one mod; count adds up the commands
		// listed for all of them.
		for (CommandNode<class_2168> mod : nekoro.getChildren()) {
			if (mod.getName().equals("help")) continue;
			count += append(out, dispatcher, mod, c.getSource(), true);
		}
		if (count == 0) out.method_10852(class_2561.method_43470("\nNone you can use.").method_27692(class_124.field_1080));
		c.getSource().method_9226(() -> out, false);
		// The command result is the count, which is 0 when the source can use none of them.
		return count;
	}

	private static int helpMod(CommandContext<class_2168> c, String mod) {
		CommandDispatcher<class_2168> dispatcher = c.getSource().method_9211().method_3734().method_9235();
		class_5250 out = class_2561.method_43470("Commands of Nekoro " + mod + ", also as /nekoro " + mod + " <command>:").method_27692(class_124.field_1065);
		int count = append(out, dispatcher, dispatcher.getRoot().getChild("nekoro").getChild(mod), c.getSource(), false);
		if (count == 0) out.method_10852(class_2561.method_43470("\nNone you can use.").method_27692(class_124.field_1080));
		c.getSource().method_9226(() -> out, false);
		return count;
	}

	private static int append(class_5250 out, CommandDispatcher<class_2168> dispatcher, CommandNode<class_2168> mod, class_2168 source, boolean header) {
		// getSmartUsage lists only the child commands this source may use, mapped to their usage
		// text.
		Map<CommandNode<class_2168>, String> usage = dispatcher.getSmartUsage(mod, source);
		int count = 0;
		for (Map.Entry<CommandNode<class_2168>, String> e : usage.entrySet()) {
			String name = e.getKey().getName();
			if (name.equals("help")) continue;
			// The post-increment both counts the entry and detects the first one, so the mod
			// header is written once, before the first usable command, and only when header is
			// true.
			if (count++ == 0 && header) {
				out.method_10852(class_2561.method_43470("\n" + mod.getName() + ", also as /nekoro " + mod.getName() + " <command>:").method_27692(class_124.field_1054));
			}
			String line = e.getValue();
			// Brigadier shows an executable literal with children as "[name] ..."; drop the brackets
			if (line.startsWith("[" + name + "]")) line = name + line.substring(name.length() + 2);
			out.method_10852(class_2561.method_43470("\n  /n " + line).method_27692(class_124.field_1068));
			CommandNode<class_2168> plain = dispatcher.getRoot().getChild(name);
			// "or /name" is added when the root has a literal of that name that the source can
			// use.
			if (plain != null && plain.canUse(source)) out.method_10852(class_2561.method_43470("  or /" + name).method_27692(class_124.field_1080));
		}
		return count;
	}
}
