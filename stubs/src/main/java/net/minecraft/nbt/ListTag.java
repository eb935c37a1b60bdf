// Stand-in for Minecraft's ListTag: a list of tags, all of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Any tag type can be added, where the real list rejects a tag of another type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return 9;
    }

    public byte elementType() {
        return isEmpty() ? 0 : get(0).getId();
    }

    public String m_128778_(int index) {
        return get(index) instanceof StringTag tag ? tag.value() : "";
    }

    public CompoundTag m_128728_(int index) {
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
