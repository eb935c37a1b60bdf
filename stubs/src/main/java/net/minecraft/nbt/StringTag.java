// Stand-in for Minecraft's StringTag: a string value in a list tag.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    public String value() {
        return value;
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringTag tag && value.equals(tag.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Quotes without escaping, where Minecraft escapes quotes and backslashes.
        return '"' + value + '"';
    }
}
