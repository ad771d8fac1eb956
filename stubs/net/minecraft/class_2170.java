// Stand-in for Minecraft's Commands (intermediary class_2170): the dispatcher, with the game's own /reload.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        dispatcher.register(method_9247("reload")
                .requires(source -> source.method_9259(2))
                .executes(c -> {
                    // The feedback is plain text here, whereas the game's /reload sends a
                    // translated message.
                    c.getSource().method_9226(() -> class_2561.method_43470("Reloading!"), true);
                    c.getSource().method_9211().reload();
                    return 0;
                }));
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }
}
