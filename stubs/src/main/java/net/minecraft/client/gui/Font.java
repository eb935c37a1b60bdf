// Stand-in for Minecraft's Font: every character is six pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        // Every character has a fixed width, where the real Font measures each glyph.
        return text.length() * 6;
    }

    public int m_92852_(Component text) {
        return width(text.getString());
    }
}
