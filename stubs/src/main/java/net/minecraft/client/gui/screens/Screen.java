// Stand-in for Minecraft's Screen: a titled screen laid out at the window size, drawing its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public final List<Button> widgets = new ArrayList<>();
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.f_96547_ = minecraft.font;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected Button m_142416_(Button widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) {
            widget.render(graphics, f_96547_);
        }
    }

    public void m_280273_(GuiGraphics graphics) {
        // One flat fill; Minecraft draws a gradient over a level, else a textured backdrop.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Always false, while Minecraft's Screen closes itself on Escape.
        return false;
    }

    public boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    public boolean m_7043_() {
        return true;
    }
}
