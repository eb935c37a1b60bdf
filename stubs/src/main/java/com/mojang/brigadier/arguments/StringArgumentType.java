// Stand-in for Brigadier's StringArgumentType: a single word (only the characters Brigadier allows unquoted), or the
// rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String input) throws CommandSyntaxException {
        if (!greedy && !input.matches("[0-9A-Za-z_.+-]*")) {
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data: " + input);
        }
        return input;
    }

    @Override
    public boolean greedy() {
        return greedy;
    }
}
