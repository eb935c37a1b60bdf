// Stand-in for Minecraft's CommandSourceStack: who runs a command, with a permission level and a level, keeping the feedback sent.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class CommandSourceStack {
    public final List<Component> successes = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();
    private final Level level;
    private final int permissionLevel;

    public CommandSourceStack(Level level, int permissionLevel) {
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Level m_81372_() {
        return level;
    }

    /**
     * broadcastToOps is ignored; Minecraft also tells other operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        successes.add(message.get());
    }

    public void m_81352_(Component message) {
        failures.add(message);
    }
}
