// Stand-in for Minecraft's GuiGraphics: keeps the fills and text drawn, at screen positions through its pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.joml.Vector3f;

public class GuiGraphics {
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, float x, float y, int color) {
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Kept as given, unlike Minecraft, which maps fills through the pose and swaps reversed
     * corners.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0.0F, new Vector3f());
        texts.add(new Text(text, at.x, at.y, color));
        return x + font.width(text);
    }
}
