// Stand-in for Minecraft's BlockItem: places its block as the game does.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Nothing is placed where the block answers no state or the cell can't be set.
     */
    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (state == null || !level.m_7731_(pos, state, 11)) {
            return InteractionResult.FAIL;
        }
        // Unlike Minecraft, the stack is never shrunk and canPlace is not checked.
        block.m_6402_(level, pos, state, context.player, context.stack);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
