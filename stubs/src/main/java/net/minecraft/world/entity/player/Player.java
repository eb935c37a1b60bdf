// Stand-in for Minecraft's Player: a position in a level, and the system messages it was sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final List<Component> messages = new ArrayList<>();
    protected final Level level;
    private double x;
    private double y;
    private double z;

    public Player(Level level, double x, double y, double z) {
        this.level = level;
        moveTo(x, y, z);
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20275_(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    /**
     * Only records the message; in Minecraft a server player sends it to its client instead.
     */
    public void m_213846_(Component message) {
        messages.add(message);
    }
}
