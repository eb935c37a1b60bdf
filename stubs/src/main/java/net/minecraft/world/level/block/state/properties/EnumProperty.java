// Stand-in for Minecraft's EnumProperty: a block-state property over enum values, named by StringRepresentable.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.EnumSet;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    public EnumProperty(String name, Collection<T> values) {
        super(name, values);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return new EnumProperty<>(name, EnumSet.allOf(type));
    }

    @Override
    public String valueName(T value) {
        return value.m_7912_();
    }
}
