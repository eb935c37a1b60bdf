// Stand-in for Minecraft's NBT Tag: a typed value with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
