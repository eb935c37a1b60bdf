// Stand-in for Minecraft's BlockPlaceContext: who places which item at which cell, looking which way.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    public final Player player;
    public final ItemStack stack;
    private final Level level;
    private final BlockPos pos;
    private final Direction horizontalDirection;

    public BlockPlaceContext(Level level, Player player, ItemStack stack, BlockPos pos, Direction horizontalDirection) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.pos = pos;
        this.horizontalDirection = horizontalDirection;
    }

    public Level m_43725_() {
        return level;
    }

    public BlockPos m_8083_() {
        return pos;
    }

    /**
     * Returns the direction given, where Minecraft derives it from the placing player's facing.
     */
    public Direction m_8125_() {
        return horizontalDirection;
    }
}
