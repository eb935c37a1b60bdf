// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs a command line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * An unmatched line or an argument that fails to parse both give this one message; Brigadier
     * instead reports which argument failed.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(roots, input, source, arguments);
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Tries each node the source may use on the next word (or the rest of the line for a greedy
     * argument) and descends; the first path that ends on a node with a command wins.
     */
    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, String input, S source, Map<String, Object> arguments) {
        // Nodes are tried in registration order, literals and arguments alike; Brigadier tries
        // only a literal child when one matches the word.
        for (ArgumentBuilder<S, ?> node : nodes) {
            RequiredArgumentBuilder<?, ?> argument = node instanceof RequiredArgumentBuilder<?, ?> required ? required : null;
            int space = input.indexOf(' ');
            String word = argument != null && argument.getType().greedy() || space < 0 ? input : input.substring(0, space);
            Object value = word.isEmpty() || !node.getRequirement().test(source) ? null
                    : argument != null ? parse(argument, word)
                    : word.equals(((LiteralArgumentBuilder<S>) node).getLiteral()) ? word : null;
            if (value == null) {
                continue;
            }
            Command<S> found = word.length() == input.length() ? node.getCommand() : find(node.getChildren(), input.substring(space + 1), source, arguments);
            if (found != null) {
                if (argument != null) {
                    arguments.put(argument.getName(), value);
                }
                return found;
            }
        }
        return null;
    }

    private static Object parse(RequiredArgumentBuilder<?, ?> argument, String word) {
        try {
            return argument.getType().parse(word);
        } catch (CommandSyntaxException exception) {
            return null;
        }
    }
}
