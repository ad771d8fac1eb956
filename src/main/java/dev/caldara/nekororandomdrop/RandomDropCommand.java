/*
 * Registers reload and list subcommands under a name supplied by NekoroCommands; both require
 * permission level 2. reload re-reads rules and pools through RuleConfig.load, reports the counts,
 * and returns the number of loaded rules. list sends each rule's describe() text and returns the
 * rule count.
 */
package dev.caldara.nekororandomdrop;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * {@code /n drops} (also {@code /nekoro randomdrop drops}): reload the rules, list them.
 */
public final class RandomDropCommand {
    private RandomDropCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        NekoroCommands.register(dispatcher, "randomdrop", "drops", false,
                name -> class_2170.method_9247(name)
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("reload")
                                .executes(ctx -> {
                                    RuleConfig.Result result = RuleConfig.load();
                                    String text = "Nekoro Random Drop: loaded " + result.loaded() + " rules and "
                                            + result.pools() + " pools"
                                            + (result.skipped() > 0 ? ", skipped " + result.skipped() + ", see the log" : "");
                                    // The second argument is true here but false in list, so only
                                    // this message is sent with that flag set.
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(text), true);
                                    // The command result is the loaded rule count, so a reload
                                    // that loads no rules returns 0.
                                    return result.loaded();
                                }))
                        .then(class_2170.method_9247("list")
                                .executes(ctx -> {
                                    // When there are no rules this message is the only output, and
                                    // the command returns 0.
                                    if (RuleConfig.all().isEmpty()) {
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("Nekoro Random Drop: no rules"), false);
                                    }
                                    for (Rule rule : RuleConfig.all()) {
                                        ctx.getSource().method_9226(() -> class_2561.method_43470(rule.describe()), false);
                                    }
                                    return RuleConfig.all().size();
                                })));
    }
}
