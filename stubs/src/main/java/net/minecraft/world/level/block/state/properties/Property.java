// Stand-in for Minecraft's Property: a named block-state property and the values it may take.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public abstract class Property<T> {
    private final String name;
    private final List<T> values;

    protected Property(String name, Collection<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public List<T> getPossibleValues() {
        return values;
    }

    public String valueName(T value) {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return name;
    }
}
