// Stand-in for Minecraft's WorldBorder: a square of blocks around the origin, radius blocks to each side.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public int radius = 29999984;

    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() >= -radius && pos.m_123341_() < radius && pos.m_123343_() >= -radius && pos.m_123343_() < radius;
    }
}
