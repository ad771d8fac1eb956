// Stand-in for Brigadier's CommandDispatcher: a tree of literal commands that it runs and describes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true);

    /** Adds the command under the root, merged into a root command of the same name. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** The usage of each child of {@code node} that the source can use. */
    public Map<CommandNode<S>, String> getSmartUsage(CommandNode<S> node, S source) {
        Map<CommandNode<S>, String> out = new LinkedHashMap<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) out.put(child, usage(child, source, node.getCommand() != null));
        }
        return out;
    }

    /** "name", "[name]" when it may be left out, then its usable children: "name (a|b)", or "[a|b]" when they may be left out. */
    private String usage(CommandNode<S> node, S source, boolean optional) {
        String self = optional ? "[" + node.getName() + "]" : node.getName();
        List<CommandNode<S>> usable = node.getChildren().stream().filter(c -> c.canUse(source)).toList();
        if (usable.isEmpty()) return self;
        boolean childOptional = node.getCommand() != null;
        if (usable.size() == 1) return self + " " + usage(usable.get(0), source, childOptional);
        String names = usable.stream().map(CommandNode::getName).collect(Collectors.joining("|"));
        return self + " " + (childOptional ? "[" + names + "]" : "(" + names + ")");
    }

    /** Runs a command line (without the slash) for the source; an unknown or incomplete one throws. */
    public int execute(String line, S source) {
        CommandNode<S> node = root;
        for (String word : line.trim().split(" +")) {
            node = node.getChild(word);
            if (node == null || !node.canUse(source)) throw new IllegalArgumentException("Unknown command: " + line);
        }
        if (node.getCommand() == null) throw new IllegalArgumentException("Incomplete command: " + line);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
