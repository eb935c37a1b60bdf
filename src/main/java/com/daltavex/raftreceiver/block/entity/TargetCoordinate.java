package com.daltavex.raftreceiver.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Immutable target location made of a dimension, a block position, a display label and a type
 * string, with conversion to and from a compound tag and a coordinate text for display.
 */
public record TargetCoordinate(ResourceLocation dimension, BlockPos pos, String label, String type) {
    private static final ResourceLocation OVERWORLD = new ResourceLocation("overworld");

    /**
     * The type defaults to an empty string.
     */
    public TargetCoordinate(ResourceLocation dimension, BlockPos pos, String label) {
        this(dimension, pos, label, "");
    }

    /**
     * Null label and type become empty strings and the type is trimmed, so " islet " compares
     * equal to "islet"; the label is not trimmed.
     */
    public TargetCoordinate {
        if (label == null) {
            label = "";
        }
        if (type == null) {
            type = "";
        } else {
            type = type.trim();
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Dimension", dimension.toString());
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        tag.m_128359_("Label", label);
        tag.m_128359_("Type", type);
        return tag;
    }

    /**
     * A tag without a Type key gives an empty type.
     */
    public static TargetCoordinate load(CompoundTag tag) {
        return new TargetCoordinate(
            new ResourceLocation(tag.m_128461_("Dimension")),
            new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z")),
            tag.m_128461_("Label"),
            tag.m_128441_("Type") ? tag.m_128461_("Type") : ""
        );
    }

    public String formatCoordinates() {
        // Example: position (10, 64, -5) in the overworld gives "10x, 64y, -5z"; in any other
        // dimension the dimension id is appended in parentheses.
        String coordinates = pos.m_123341_() + "x, " + pos.m_123342_() + "y, " + pos.m_123343_() + "z";
        if (!OVERWORLD.equals(dimension)) {
            coordinates += " (" + dimension + ")";
        }
        return coordinates;
    }

    public String labelOrCode(String code) {
        // Blank labels count as absent, so a label of only spaces returns the given code.
        return label == null || label.isBlank() ? code : label;
    }
}
