// Stand-in for Brigadier's CommandContext: the source of a command and its parsed arguments.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        // int.class never matches a stored Integer here; Brigadier wraps primitive types before
        // checking.
        if (!type.isInstance(arguments.get(name))) {
            throw new IllegalArgumentException("No argument " + name + " of type " + type.getSimpleName());
        }
        return type.cast(arguments.get(name));
    }
}
