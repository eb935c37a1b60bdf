// Stand-in for Brigadier's ArgumentType: parses one argument from a word, or from the rest of the line when greedy.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String input) throws CommandSyntaxException;

    default boolean greedy() {
        return false;
    }
}
