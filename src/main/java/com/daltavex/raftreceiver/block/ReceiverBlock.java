/*
 * Defines a receiver built from four parts, two wide and two tall, which the SIDE and HALF state
 * properties tell apart. The lower left part is the controller and holds the block entity and its
 * ticker. m_5573_ checks all four positions, and m_6402_ then fills in the other parts around the
 * placed one. Using any part opens the screen for the controller position, and removing a part
 * clears the rest through destroyReceiver, with a thread-local flag stopping those clearings from
 * starting teardowns of their own. Per-part shapes are defined facing north and turned to the
 * state's FACING.
 */
package com.daltavex.raftreceiver.block;

import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.registry.ModRegistry;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ReceiverBlock extends Block implements EntityBlock {

    /**
     * FACING, SIDE and HALF together locate a part within the receiver, and getControllerPos and
     * getRightPos derive every other part's position from them.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<ReceiverSide> SIDE = EnumProperty.m_61587_("side", ReceiverSide.class);
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    public static final BooleanProperty CODE_LIT = BooleanProperty.m_61465_("code_lit");
    /**
     * INDICATOR_COUNT accepts 0 through 3 inclusive, and the default state uses 0.
     */
    public static final IntegerProperty INDICATOR_COUNT = IntegerProperty.m_61631_("indicator_count", 0, 3);

    // Set while destroyReceiver clears parts, so their removals start no teardown of their own,
    // which would also clear the skipped part that the game has yet to remove and drop.
    private static final ThreadLocal<Boolean> CLEARING_PARTS = ThreadLocal.withInitial(() -> false);

    /**
     * Each shape is given in 0 to 16 pixel units for the north facing, and reduce joins the boxes
     * pairwise; orElse only applies to an empty stream, which these fixed lists do not produce.
     */
    private static final VoxelShape LOWER_LEFT_SHAPE = Stream.of(
            m_49796_(0.0D, 10.0D, 0.0D, 16.0D, 13.0D, 16.0D),
            m_49796_(13.0D, 0.0D, 1.0D, 15.0D, 10.0D, 3.0D),
            m_49796_(13.0D, 0.0D, 13.0D, 15.0D, 10.0D, 15.0D),
            m_49796_(3.0D, 0.0D, 7.0D, 5.0D, 2.0D, 13.0D),
            m_49796_(3.0D, 2.0D, 12.0D, 5.0D, 10.0D, 13.0D),
            m_49796_(0.0D, 0.0D, 5.0D, 1.0D, 2.0D, 11.0D),
            m_49796_(0.0D, 2.0D, 10.0D, 1.0D, 10.0D, 11.0D)
    ).reduce((first, second) -> Shapes.m_83113_(first, second, BooleanOp.f_82695_)).orElse(Shapes.m_83144_());

    /**
     * Besides legs and a slab, the lower right part has runs of boxes whose tops rise in small
     * steps along one axis, forming a stepped top surface.
     */
    private static final VoxelShape LOWER_RIGHT_SHAPE = Stream.of(
            m_49796_(0.0D, 10.0D, 0.0D, 16.0D, 13.0D, 16.0D),
            m_49796_(1.0D, 0.0D, 1.0D, 3.0D, 10.0D, 3.0D),
            m_49796_(1.0D, 0.0D, 13.0D, 3.0D, 10.0D, 15.0D),
            m_49796_(1.0D, 15.0D, 4.0D, 15.0D, 16.0D, 13.0D),
            m_49796_(2.0D, 15.0D, 3.0D, 15.0D, 16.0D, 5.0D),

            m_49796_(2.0D, 13.0D, 0.0D, 15.0D, 13.5D, 1.4D),
            m_49796_(2.0D, 13.0D, 1.4D, 15.0D, 14.2D, 2.2D),
            m_49796_(2.0D, 13.0D, 2.2D, 15.0D, 15.0D, 3.1D),
            m_49796_(2.0D, 13.0D, 3.1D, 15.0D, 16.0D, 4.2D),

            m_49796_(0.45D, 13.0D, 0.65D, 2.2D, 13.4D, 1.2D),
            m_49796_(0.45D, 13.0D, 1.2D, 2.2D, 14.0D, 1.9D),
            m_49796_(0.45D, 13.0D, 1.9D, 2.2D, 14.7D, 2.6D),
            m_49796_(0.45D, 13.0D, 2.6D, 2.2D, 15.4D, 3.4D),
            m_49796_(0.45D, 13.0D, 3.4D, 2.2D, 16.0D, 12.7D),

            m_49796_(13.8D, 13.0D, 0.65D, 15.55D, 13.4D, 1.2D),
            m_49796_(13.8D, 13.0D, 1.2D, 15.55D, 14.0D, 1.9D),
            m_49796_(13.8D, 13.0D, 1.9D, 15.55D, 14.7D, 2.6D),
            m_49796_(13.8D, 13.0D, 2.6D, 15.55D, 15.4D, 3.4D),
            m_49796_(13.8D, 13.0D, 3.4D, 15.55D, 16.0D, 12.7D),

            m_49796_(2.1D, 14.7D, 12.0D, 14.3D, 16.0D, 13.1D),
            m_49796_(11.0, 0.0, 6.0, 13.0, 2.0, 12.0),
            m_49796_(11.0, 2.0, 11.0, 13.0, 10.0, 12.0),
            m_49796_(15.0, 0.0, 5.0, 16.0, 2.0, 11.0),
            m_49796_(15.0, 2.0, 10.0, 16.0, 10.0, 11.0)
    ).reduce((first, second) -> Shapes.m_83113_(first, second, BooleanOp.f_82695_)).orElse(Shapes.m_83144_());

    /**
     * The upper shapes use the same pixel units and north orientation as the lower ones.
     */
    private static final VoxelShape UPPER_LEFT_SHAPE = Stream.of(
            m_49796_(0.0D, 0.0D, 2.0D, 16.0D, 16.0D, 5.0D),
            m_49796_(1.0D, 1.0D, 1.0D, 15.0D, 15.0D, 2.0D),
            m_49796_(1.5D, 0.5D, 5.0D, 14.5D, 15.5D, 11.5D),
            m_49796_(3.0D, 2.5D, 10.5D, 13.0D, 13.5D, 14.0D)
    ).reduce((first, second) -> Shapes.m_83113_(first, second, BooleanOp.f_82695_)).orElse(Shapes.m_83144_());

    private static final VoxelShape UPPER_RIGHT_SHAPE = Stream.of(
            m_49796_(1.2D, 0.0D, 4.2D, 14.8D, 11.2D, 14.2D),
            m_49796_(0.8D, 10.2D, 4.0D, 15.2D, 13.6D, 14.7D),
            m_49796_(0.25D, 0.0D, 5.1D, 1.05D, 3.5D, 8.2D),
            m_49796_(14.95D, 0.0D, 5.1D, 15.75D, 3.5D, 8.2D),
            m_49796_(0.15D, 0.0D, 8.2D, 1.15D, 9.35D, 13.65D),
            m_49796_(14.85D, 0.0D, 8.2D, 15.85D, 9.35D, 13.65D),
            m_49796_(0.0D, 11.05D, 9.15D, 1.0D, 12.45D, 15.75D),
            m_49796_(15.0D, 11.05D, 9.15D, 16.0D, 12.45D, 15.75D),
            m_49796_(0.0D, 11.05D, 14.75D, 16.0D, 12.45D, 15.75D)
    ).reduce((first, second) -> Shapes.m_83113_(first, second, BooleanOp.f_82695_)).orElse(Shapes.m_83144_());

    public ReceiverBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is a north-facing lower left part, unlit and with no indicators;
        // m_5573_ replaces FACING, SIDE and HALF on placement.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(SIDE, ReceiverSide.LEFT)
                .m_61124_(HALF, DoubleBlockHalf.LOWER)
                .m_61124_(CODE_LIT, false)
                .m_61124_(INDICATOR_COUNT, 0));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_().m_122424_();
        BlockPos pos = context.m_8083_();
        // The placed block becomes the lower right part, so the controller sits one step toward
        // the left, the same step getControllerPos takes from a right part.
        BlockPos controllerPos = pos.m_121945_(facing.m_122427_());

        // All four positions must be replaceable; returning null places nothing, so no partial
        // receiver is started.
        if (!canPlaceFullReceiver(context.m_43725_(), controllerPos, facing, context)) {
            return null;
        }

        return m_49966_()
                .m_61124_(FACING, facing)
                .m_61124_(SIDE, ReceiverSide.RIGHT)
                .m_61124_(HALF, DoubleBlockHalf.LOWER);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Skipped when level.f_46443_ is true or when the placed part is an upper half.
        if (level.f_46443_ || state.m_61143_(HALF) != DoubleBlockHalf.LOWER) {
            return;
        }

        Direction facing = state.m_61143_(FACING);
        BlockPos controller = getControllerPos(pos, state);
        BlockPos right = getRightPos(controller, facing);

        // Both part states are derived from the placed state, so FACING, CODE_LIT and
        // INDICATOR_COUNT carry over to every part.
        BlockState leftState = state.m_61124_(SIDE, ReceiverSide.LEFT);
        BlockState rightState = state.m_61124_(SIDE, ReceiverSide.RIGHT);

        // A part placed as RIGHT leaves the controller position still to fill, so the lower left
        // is written here; a lower LEFT part already occupies it.
        if (state.m_61143_(SIDE) == ReceiverSide.RIGHT) {
            level.m_7731_(controller, leftState, 3);
        }
        level.m_7731_(controller.m_7494_(), leftState.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);

        // When the placed part is itself the right one, right equals pos and that part is not
        // written a second time.
        if (!right.equals(pos)) {
            level.m_7731_(right, rightState, 3);
        }
        level.m_7731_(right.m_7494_(), rightState.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    /**
     * anchor is the controller position, and the check covers it, the right position and the block
     * above each.
     */
    private boolean canPlaceFullReceiver(Level level, BlockPos anchor, Direction facing, BlockPlaceContext context) {
        BlockPos right = getRightPos(anchor, facing);
        return canReplace(level, anchor, context)
                && canReplace(level, anchor.m_7494_(), context)
                && canReplace(level, right, context)
                && canReplace(level, right.m_7494_(), context);
    }

    private boolean canReplace(Level level, BlockPos pos, BlockPlaceContext context) {
        // Both the level's check on the position and the existing state's replacement check
        // against the placement context must pass.
        return level.m_6857_().m_61937_(pos)
                && level.m_8055_(pos).m_60629_(context);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the main hand is handled, and any other hand passes.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }

        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // Each part resolves to the controller position, so clicking any of the four opens the
            // screen for the same block entity.
            BlockPos controllerPos = getControllerPos(pos, state);
            ReceiverBlockEntity.openScreen(serverPlayer, controllerPos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Clears the other three parts before super runs, leaving pos for super and the game to
        // handle; when pos is later removed, m_6810_ finds no part still holding this block.
        destroyReceiver(level, pos, state, pos);
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Changes that keep this block, such as CODE_LIT or INDICATOR_COUNT updates, must not tear
        // down the structure, and neither must the parts a teardown clears.
        if (!state.m_60713_(newState.m_60734_()) && !CLEARING_PARTS.get()) {
            destroyReceiver(level, pos, state, pos);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    // Removes the remaining parts of the 2x2 receiver, leaving the part at skip untouched.
    private void destroyReceiver(LevelAccessor level, BlockPos pos, BlockState state, BlockPos skip) {
        // The removed part's own state supplies HALF, SIDE and FACING, so the same four positions
        // are found from whichever part is removed.
        BlockPos anchor = getControllerPos(pos, state);
        Direction facing = state.m_61143_(FACING);
        BlockPos right = getRightPos(anchor, facing);

        // The flag stays set for the whole loop and is reset in finally, so an exception during a
        // block update cannot leave later removals unable to tear down their receivers.
        CLEARING_PARTS.set(true);
        try {
            for (BlockPos partPos : new BlockPos[]{anchor, anchor.m_7494_(), right, right.m_7494_()}) {
                if (partPos.equals(skip)) {
                    continue;
                }
                // Only positions still holding this block are cleared, so parts already gone and
                // other blocks now at those positions are left alone.
                if (level.m_8055_(partPos).m_60713_(this)) {
                    level.m_7731_(partPos, Blocks.f_50016_.m_49966_(), 35);
                }
            }
        } finally {
            CLEARING_PARTS.set(false);
        }
    }

    // The controller is the lower left part, which holds the block entity.
    public static BlockPos getControllerPos(BlockPos pos, BlockState state) {
        // Example: for an upper right part at P, base drops to the position below P, then steps
        // toward the left to reach the lower left part, the controller.
        BlockPos base = state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
        if (state.m_61143_(SIDE) == ReceiverSide.RIGHT) {
            base = base.m_121945_(state.m_61143_(FACING).m_122427_());
        }
        return base;
    }

    public static BlockPos getRightPos(BlockPos controllerPos, Direction facing) {
        // This step must stay opposite to the one getControllerPos takes for right parts, so that
        // both methods agree on the same four positions.
        return controllerPos.m_121945_(facing.m_122428_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the controller gets a block entity; the other three parts return null.
        if (state.m_61143_(SIDE) == ReceiverSide.LEFT && state.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
            return new ReceiverBlockEntity(pos, state);
        }
        return null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given on the client, for parts other than the controller, or for any type
        // but the registered receiver type; the cast below relies on that type check.
        if (level.f_46443_ || state.m_61143_(SIDE) != ReceiverSide.LEFT || state.m_61143_(HALF) != DoubleBlockHalf.LOWER
                || type != ModRegistry.RECEIVER_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) -> ReceiverBlockEntity.tick(tickerLevel, pos, tickerState, (ReceiverBlockEntity) blockEntity);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape;
        // HALF and SIDE pick one of the four north-facing shapes, which is then turned to the
        // state's FACING.
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            shape = state.m_61143_(SIDE) == ReceiverSide.LEFT ? UPPER_LEFT_SHAPE : UPPER_RIGHT_SHAPE;
        } else {
            shape = state.m_61143_(SIDE) == ReceiverSide.LEFT ? LOWER_LEFT_SHAPE : LOWER_RIGHT_SHAPE;
        }
        return rotateNorthShape(shape, state.m_61143_(FACING));
    }

    // Shapes are defined facing north and rotated around the block centre for other facings.
    private static VoxelShape rotateNorthShape(VoxelShape shape, Direction facing) {
        // North is the facing the shapes are defined in, so they are returned as they are.
        if (facing == Direction.NORTH) {
            return shape;
        }

        // Each box of the shape is rotated on its own and merged in, and m_83296_ runs once on the
        // merged result.
        VoxelShape rotated = Shapes.m_83040_();
        for (AABB box : shape.m_83299_()) {
            rotated = Shapes.m_83148_(rotated, rotateNorthBox(box, facing), BooleanOp.f_82695_);
        }
        return rotated.m_83296_();
    }

    private static VoxelShape rotateNorthBox(AABB box, Direction facing) {
        // The 1.0D terms assume coordinates inside a one-block cube: flipping a range a..b across
        // the centre gives 1-b..1-a, so the minimum and maximum swap places. Example:
        // 0.0625..0.1875 becomes 0.8125..0.9375.
        return switch (facing) {
            case EAST -> Shapes.m_83048_(1.0D - box.f_82293_, box.f_82289_, box.f_82288_,
                    1.0D - box.f_82290_, box.f_82292_, box.f_82291_);
            case SOUTH -> Shapes.m_83048_(1.0D - box.f_82291_, box.f_82289_, 1.0D - box.f_82293_,
                    1.0D - box.f_82288_, box.f_82292_, 1.0D - box.f_82290_);
            case WEST -> Shapes.m_83048_(box.f_82290_, box.f_82289_, 1.0D - box.f_82291_,
                    box.f_82293_, box.f_82292_, 1.0D - box.f_82288_);
            // Any other facing keeps the box as given.
            default -> Shapes.m_83064_(box);
        };
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING turns; SIDE and HALF stay, since a rotation keeps the left and right parts
        // on the same sides relative to FACING.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is expressed as a rotation of FACING. A mirror also swaps left and right, so
        // SIDE is swapped and each right part still finds the controller beside it.
        return mirror == Mirror.NONE ? state : state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)))
                .m_61124_(SIDE, state.m_61143_(SIDE) == ReceiverSide.LEFT ? ReceiverSide.RIGHT : ReceiverSide.LEFT);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All five properties are registered here, so the m_61124_ and m_61143_ calls on them
        // elsewhere in the class accept them.
        builder.m_61104_(FACING, SIDE, HALF, CODE_LIT, INDICATOR_COUNT);
    }
}
