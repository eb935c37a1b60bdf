// Stand-in for Minecraft's Packet: a message from the server that the client level applies.
package net.minecraft.network.protocol;

import net.minecraft.world.level.Level;

public interface Packet {
    void handle(Level clientLevel);
}
