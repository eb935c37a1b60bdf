// Stand-in for Minecraft's CompoundTag: typed values by key; a missing or other-typed key reads as 0, false, "" or an empty tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128365_(String key, Tag value) {
        values.put(key, value);
    }

    public boolean m_128471_(String key) {
        return get(key, Boolean.class, false);
    }

    public int m_128451_(String key) {
        return get(key, Integer.class, 0);
    }

    public long m_128454_(String key) {
        return get(key, Long.class, 0L);
    }

    public double m_128459_(String key) {
        return get(key, Double.class, 0.0D);
    }

    public String m_128461_(String key) {
        return get(key, String.class, "");
    }

    public CompoundTag m_128469_(String key) {
        return get(key, CompoundTag.class, new CompoundTag());
    }

    public ListTag m_128437_(String key, int elementType) {
        ListTag list = get(key, ListTag.class, new ListTag());
        return list.isEmpty() || list.elementType() == elementType ? list : new ListTag();
    }

    private <V> V get(String key, Class<V> type, V fallback) {
        Object value = values.get(key);
        // Needs an exact type match, so an int read of a long or boolean key gives the fallback;
        // Minecraft converts between number tags.
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Prints values as Java does, without Minecraft's suffixes such as 1b or 5L.
        return values.entrySet().stream()
                .map(e -> e.getKey() + ":" + (e.getValue() instanceof String s ? '"' + s + '"' : e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
