/*
 * Names the receiver's left and right columns, whose lower-case names serve as the values of the
 * SIDE state property.
 */
package com.daltavex.raftreceiver.block;

import net.minecraft.util.StringRepresentable;

public enum ReceiverSide implements StringRepresentable {
    LEFT("left"),
    RIGHT("right");

    private final String name;

    ReceiverSide(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() {
        return this.name;
    }
}
