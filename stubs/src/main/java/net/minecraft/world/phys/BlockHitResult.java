// Stand-in for Minecraft's BlockHitResult: the block and face a player clicked.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    public final Direction direction;
    public final BlockPos pos;

    public BlockHitResult(Direction direction, BlockPos pos) {
        this.direction = direction;
        this.pos = pos;
    }
}
