/*
 * Names each of the four antenna cells along with its height above the base. The offset is used
 * both to find the base from any cell and to pick the part for a given height.
 */
package com.daltavex.raftreceiver.block;

import net.minecraft.util.StringRepresentable;

public enum AntennaPart implements StringRepresentable {
    BASE("base", 0),
    LOWER_MAST("lower_mast", 1),
    UPPER_MAST("upper_mast", 2),
    TOP("top", 3);

    private final String name;
    private final int offset;

    AntennaPart(String name, int offset) {
        this.name = name;
        this.offset = offset;
    }

    public int offset() {
        return offset;
    }

    /**
     * Offsets outside 0 to 3 fall back to BASE.
     */
    public static AntennaPart byOffset(int offset) {
        for (AntennaPart part : values()) {
            if (part.offset == offset) {
                return part;
            }
        }
        return BASE;
    }

    @Override
    public String m_7912_() {
        return name;
    }
}
