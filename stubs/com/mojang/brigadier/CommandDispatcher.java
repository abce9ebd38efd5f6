package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Brigadier, Mojang's command library, which no registry here serves: holds the
 * registered trees and runs a command line against them.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Parses the whole line word by word and runs the command of the node it ends on. A node whose
     * requirement the source fails is unknown to that source.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> values = new HashMap<>();
        Command<S> command = find(roots, input, source, values);
        return command.run(new CommandContext<>(source, values));
    }

    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, String input, S source, Map<String, Object> values)
            throws CommandSyntaxException {
        CommandSyntaxException argumentError = null;
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) {
                continue;
            }
            int length;
            try {
                length = node.match(input, values);
            } catch (CommandSyntaxException e) {
                argumentError = e;
                continue;
            }
            if (length == input.length() && node.getCommand() != null) {
                return node.getCommand();
            }
            if (length >= 0 && length < input.length()) {
                // The stub commits to the first node that matches a prefix. Brigadier itself
                // parses every matching sibling and keeps the best parse.
                return find(node.getArguments(), input.substring(length + 1), source, values);
            }
        }
        if (argumentError != null) {
            throw argumentError;
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
