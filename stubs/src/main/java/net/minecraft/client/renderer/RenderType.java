// Stand-in for Minecraft's RenderType: the kind of geometry a buffer takes; the mod draws coloured quads only.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType COLORED_QUADS = new RenderType();

    private RenderType() {
    }

    public static RenderType m_269166_() {
        return COLORED_QUADS;
    }
}
