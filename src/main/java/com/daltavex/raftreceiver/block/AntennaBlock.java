/*
 * A four-cell-tall antenna is kept as one block type whose PART property marks each cell, from
 * BASE at the bottom to TOP three cells up. Placement checks all four cells, sets the base, and
 * the placement hook then fills the three cells above it. Breaking or replacing any cell walks
 * down to the base through getControllerPos and clears the other parts. The CLEARING_PARTS flag
 * stops those clears from starting teardowns of their own. Only the base carries an
 * AntennaBlockEntity and a ticker, and the TOP cell has its own shape.
 */
package com.daltavex.raftreceiver.block;

import com.daltavex.raftreceiver.block.entity.AntennaBlockEntity;
import com.daltavex.raftreceiver.registry.ModRegistry;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class AntennaBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<AntennaPart> PART = EnumProperty.m_61587_("part", AntennaPart.class);
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    // Set while destroyAntenna clears parts, so their removals start no teardown of their own,
    // which would also clear the skipped part that the game has yet to remove and drop.
    private static final ThreadLocal<Boolean> CLEARING_PARTS = ThreadLocal.withInitial(() -> false);

    /**
     * Mast cells (BASE, LOWER_MAST and UPPER_MAST) use a thin post over a wider footing, with the
     * boxes folded pairwise into one shape. The orElse fallback is reached only for an empty
     * stream, which these literal lists are not.
     */
    private static final VoxelShape MAST_SHAPE = Stream.of(
            m_49796_(7.0D, 0.0D, 7.0D, 9.0D, 16.0D, 9.0D),
            m_49796_(5.0D, 0.0D, 5.0D, 11.0D, 2.0D, 11.0D)
    ).reduce((first, second) -> Shapes.m_83113_(first, second, BooleanOp.f_82695_)).orElse(Shapes.m_83144_());
    /**
     * The TOP cell uses a shorter post with two wider boxes above it, folded the same way.
     */
    private static final VoxelShape TOP_SHAPE = Stream.of(
            m_49796_(7.0D, 0.0D, 7.0D, 9.0D, 12.0D, 9.0D),
            m_49796_(4.0D, 9.0D, 4.0D, 12.0D, 14.0D, 12.0D),
            m_49796_(3.0D, 13.0D, 6.0D, 13.0D, 16.0D, 10.0D)
    ).reduce((first, second) -> Shapes.m_83113_(first, second, BooleanOp.f_82695_)).orElse(Shapes.m_83144_());

    public AntennaBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is a north-facing, unlit base, and placement overrides it.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(PART, AntennaPart.BASE)
                .m_61124_(LIT, false));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The antenna faces the opposite of the direction the context reports.
        Direction facing = context.m_8125_().m_122424_();
        BlockPos pos = context.m_8083_();
        // Returning null rejects the placement when any of the four cells fails
        // canPlaceFullAntenna, so no partial antenna is started from here.
        if (!canPlaceFullAntenna(context.m_43725_(), pos, context)) {
            return null;
        }
        return m_49966_()
                .m_61124_(FACING, facing)
                .m_61124_(PART, AntennaPart.BASE)
                .m_61124_(LIT, false);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Nothing is built when f_46443_ is set or the state is not a base.
        if (level.f_46443_ || state.m_61143_(PART) != AntennaPart.BASE) {
            return;
        }

        // Build the three upper parts on top of the placed base.
        Direction facing = state.m_61143_(FACING);
        // For i = 1..3, byOffset gives LOWER_MAST, UPPER_MAST and TOP. A base at y=64 therefore
        // gets parts at y=65, 66 and 67, each copying the base state with its own PART and the
        // same FACING, and LIT stays false.
        for (int i = 1; i < 4; i++) {
            level.m_7731_(pos.m_6630_(i), state.m_61124_(PART, AntennaPart.byOffset(i)).m_61124_(FACING, facing), 3);
        }
    }

    private boolean canPlaceFullAntenna(Level level, BlockPos base, BlockPlaceContext context) {
        // The loop covers the base cell plus the three above it. Each cell must pass the m_6857_
        // position check and accept replacement under the context, and the first failure returns
        // false.
        for (int i = 0; i < 4; i++) {
            BlockPos pos = base.m_6630_(i);
            if (!level.m_6857_().m_61937_(pos) || !level.m_8055_(pos).m_60629_(context)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // skip is the broken cell itself, so the normal breaking path still handles that cell and
        // its drop while the other three are cleared.
        destroyAntenna(level, pos, state, pos);
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block really changes, not on a state update like LIT, which would
        // otherwise wipe the antenna, and not for the parts a teardown clears.
        if (!state.m_60713_(newState.m_60734_()) && !CLEARING_PARTS.get()) {
            // The removed cell is skipped because it is already changing to newState.
            destroyAntenna(level, pos, state, pos);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    // Clears every part of the antenna except the one at skip, without drops.
    private void destroyAntenna(LevelAccessor level, BlockPos pos, BlockState state, BlockPos skip) {
        // Working from the base lets a teardown start from any part.
        BlockPos base = getControllerPos(pos, state);
        CLEARING_PARTS.set(true);
        try {
            for (int i = 0; i < 4; i++) {
                BlockPos partPos = base.m_6630_(i);
                // Only cells that still hold this block are cleared, so a cell that is already
                // gone or holds something else is left alone.
                if (!partPos.equals(skip) && level.m_8055_(partPos).m_60713_(this)) {
                    level.m_7731_(partPos, Blocks.f_50016_.m_49966_(), 35);
                }
            }
        } finally {
            // The flag is reset in finally so that an exception from a set call cannot leave it
            // on. If it stayed on, later removals on this thread would skip teardown.
            CLEARING_PARTS.set(false);
        }
    }

    /**
     * The method steps down by the part's offset. A TOP at y=67 (offset 3) gives the base at y=64,
     * and a base returns its own position.
     */
    public static BlockPos getControllerPos(BlockPos pos, BlockState state) {
        return pos.m_6625_(state.m_61143_(PART).offset());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the base holds an AntennaBlockEntity, and upper parts get none.
        return state.m_61143_(PART) == AntennaPart.BASE ? new AntennaBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker when f_46443_ is set, for non-base parts, or for any other block
        // entity type. The type check is what lets the lambda cast its argument to
        // AntennaBlockEntity.
        if (level.f_46443_ || state.m_61143_(PART) != AntennaPart.BASE || type != ModRegistry.ANTENNA_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) -> AntennaBlockEntity.tick(
                tickerLevel,
                pos,
                tickerState,
                (AntennaBlockEntity) blockEntity
        );
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every part except TOP, including BASE, uses the mast shape.
        return state.m_61143_(PART) == AntennaPart.TOP ? TOP_SHAPE : MAST_SHAPE;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation turns only FACING, and PART and LIT are kept.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation the mirror gives for the current FACING.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be declared here so that the default state set in the
        // constructor can use them.
        builder.m_61104_(FACING, PART, LIT);
    }
}
