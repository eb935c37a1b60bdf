// Stand-in for Brigadier's IntegerArgumentType: an integer argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private IntegerArgumentType() {
    }

    public static IntegerArgumentType integer() {
        return new IntegerArgumentType();
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String input) throws CommandSyntaxException {
        try {
            // Integer.parseInt accepts a leading plus sign, which Brigadier's integer reader
            // rejects.
            return Integer.parseInt(input);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Invalid integer '" + input + "'");
        }
    }
}
