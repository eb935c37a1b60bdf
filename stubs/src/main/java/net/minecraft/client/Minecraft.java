// Stand-in for Minecraft's client: its player, the open screen, and the window size screens are laid out in.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    /**
     * This is a fixed size, where the real client uses its window's scaled size.
     */
    public int windowWidth = 320;
    public int windowHeight = 240;
    public Player player;
    public Screen f_91080_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.init(this, windowWidth, windowHeight);
        }
    }
}
