/*
 * Checks the receiver's and antenna's multi-block structures through the game harness. It covers
 * placement results and the state of each part, refusal on taken cells or past the border, removal
 * of a whole structure from any broken part, state changes that keep the block entity, finding the
 * controller from any part for every facing, and how shapes, rotation and mirroring follow the
 * facing. A receiver is two cells wide and two high with a block entity only at its controller; an
 * antenna is a four-part column with a block entity only at its base.
 */
package com.daltavex.raftreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltavex.raftreceiver.block.AntennaBlock;
import com.daltavex.raftreceiver.block.AntennaPart;
import com.daltavex.raftreceiver.block.ReceiverBlock;
import com.daltavex.raftreceiver.block.ReceiverSide;
import com.daltavex.raftreceiver.block.entity.AntennaBlockEntity;
import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.registry.ModRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BlockStructureTest extends GameTest {
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();

    @Test
    void placingAReceiverBuildsItsFourPartsFacingThePlayer() {
        // Looking south gives a receiver facing NORTH, with its controller one block east of the
        // clicked cell and the RIGHT side on the clicked cell.
        assertEquals(InteractionResult.CONSUME, game.place("receiver", pos(0, 64, 3), Direction.SOUTH));
        BlockState controller = ModRegistry.RECEIVER.get().m_49966_().m_61124_(ReceiverBlock.FACING, Direction.NORTH);
        assertEquals(controller, state(1, 64, 3));
        assertEquals(controller.m_61124_(ReceiverBlock.HALF, DoubleBlockHalf.UPPER), state(1, 65, 3));
        assertEquals(controller.m_61124_(ReceiverBlock.SIDE, ReceiverSide.RIGHT), state(0, 64, 3));
        assertEquals(controller.m_61124_(ReceiverBlock.SIDE, ReceiverSide.RIGHT).m_61124_(ReceiverBlock.HALF, DoubleBlockHalf.UPPER), state(0, 65, 3));
        assertInstanceOf(ReceiverBlockEntity.class, game.level.m_7702_(CONTROLLER));
        // Only the controller holds a block entity, not the other parts.
        assertNull(game.level.m_7702_(pos(0, 64, 3)));
    }

    @Test
    void aReceiverIsNotPlacedWhereACellIsTaken() {
        // This antenna fills y 62 to 65 at x 1, taking the cells the receiver's controller column
        // needs.
        game.place("antenna", pos(1, 62, 3), Direction.SOUTH);
        assertEquals(InteractionResult.FAIL, game.place("receiver", pos(0, 64, 3), Direction.SOUTH));
        assertEquals(AIR, state(0, 64, 3));
    }

    @Test
    void placingAnAntennaBuildsItsFourPartsUnlessBlockedOrOutsideTheBorder() {
        assertEquals(InteractionResult.CONSUME, game.place("antenna", pos(3, 64, 3), Direction.EAST));
        for (AntennaPart part : AntennaPart.values()) {
            // part.offset() is the height above the base, so the parts sit at y 64 to 67.
            BlockState state = state(3, 64 + part.offset(), 3);
            assertEquals(part, state.m_61143_(AntennaBlock.PART));
            // Every part stores the facing opposite the player's look: looking EAST gives WEST.
            assertEquals(Direction.WEST, state.m_61143_(AntennaBlock.FACING));
        }
        assertInstanceOf(AntennaBlockEntity.class, game.level.m_7702_(pos(3, 64, 3)));
        assertNull(game.level.m_7702_(pos(3, 65, 3)));

        // Its base would stand on the top part.
        assertEquals(InteractionResult.FAIL, game.place("antenna", pos(3, 67, 3), Direction.EAST));
        // With radius set to 10, placing at x 10 is refused.
        game.level.m_6857_().radius = 10;
        assertEquals(InteractionResult.FAIL, game.place("antenna", pos(10, 64, 0), Direction.EAST));
        // Both refused placements left nothing behind, not even a partial column.
        assertEquals(AIR, state(3, 68, 3));
        assertEquals(AIR, state(10, 64, 0));
    }

    @Test
    void breakingAnyPartRemovesTheWholeStructure() {
        game.play("place receiver 0 64 3 south");
        game.play("place antenna 5 64 3 south");
        // The broken part is left for the game to remove, which is when it drops.
        assertTrue(game.breakBlock(pos(0, 65, 3)));
        assertTrue(game.breakBlock(pos(5, 66, 3)));
        for (BlockPos pos : List.of(pos(1, 64, 3), pos(1, 65, 3), pos(0, 64, 3), pos(0, 65, 3), pos(5, 64, 3), pos(5, 65, 3), pos(5, 66, 3), pos(5, 67, 3))) {
            assertEquals(AIR, game.level.m_8055_(pos));
        }
        // The controller's block entity goes with the structure.
        assertNull(game.level.m_7702_(CONTROLLER));
    }

    @Test
    void changingOnlyTheStateKeepsTheStructureAndItsData() {
        game.play("place receiver 0 64 3 south");
        game.play("place antenna 5 64 3 south");
        ReceiverBlockEntity receiver = receiver();
        receiver.setStoredInput("12");
        BlockState lit = state(1, 64, 3).m_61124_(ReceiverBlock.CODE_LIT, true).m_61124_(ReceiverBlock.INDICATOR_COUNT, 2);
        // Only properties change on the controller and the antenna base, not the block itself.
        game.level.m_7731_(CONTROLLER, lit, 3);
        game.level.m_7731_(pos(5, 64, 3), state(5, 64, 3).m_61124_(AntennaBlock.LIT, true), 3);

        // The same block entity instance survives, keeps its stored input and sees the new state.
        assertSame(receiver, game.level.m_7702_(CONTROLLER));
        assertEquals("12", receiver.storedInput());
        assertEquals(lit, receiver.m_58900_());
        assertTrue(state(0, 65, 3).m_60713_(ModRegistry.RECEIVER.get()));
        assertTrue(state(5, 67, 3).m_60713_(ModRegistry.ANTENNA.get()));
    }

    @Test
    void theControllerAndRightPartAreFoundFromEveryPartForEveryFacing() {
        Direction[] looking = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        // The controller is one step from the clicked cell toward the clockwise side of the
        // facing: facing SOUTH gives -1 64 0, WEST gives 10 64 -1, NORTH gives 21 64 0 and EAST
        // gives 30 64 1; receivers 10 blocks apart don't overlap.
        BlockPos[] controllers = {pos(-1, 64, 0), pos(10, 64, -1), pos(21, 64, 0), pos(30, 64, 1)};
        for (int i = 0; i < 4; i++) {
            BlockPos clicked = pos(10 * i, 64, 0);
            game.place("receiver", clicked, looking[i]);
            // The facing comes from the look as in the placement test, where looking SOUTH gave
            // NORTH.
            Direction facing = looking[i].m_122424_();
            assertEquals(clicked, ReceiverBlock.getRightPos(controllers[i], facing));
            assertInstanceOf(ReceiverBlockEntity.class, game.level.m_7702_(controllers[i]));
            // From each of the four parts, getControllerPos must reach the same controller.
            for (BlockPos part : List.of(controllers[i], controllers[i].m_7494_(), clicked, clicked.m_7494_())) {
                assertEquals(controllers[i], ReceiverBlock.getControllerPos(part, game.level.m_8055_(part)));
            }
        }
    }

    @Test
    void shapesTurnWithTheFacing() {
        // The upper left part's screen spans z 2/16 to 5/16 facing north.
        BlockState north = ModRegistry.RECEIVER.get().m_49966_().m_61124_(ReceiverBlock.HALF, DoubleBlockHalf.UPPER);
        // Turning the facing clockwise maps a z span a..b to an x span 1-b..1-a, so the screen's
        // 2/16..5/16 becomes 11/16..14/16 facing east.
        List<AABB> east = shape(north.m_61124_(ReceiverBlock.FACING, Direction.EAST));
        assertEquals(shape(north).size(), east.size());
        assertTrue(east.contains(new AABB(11 / 16.0, 0, 0, 14 / 16.0, 1, 1)));
        assertTrue(shape(north.m_61124_(ReceiverBlock.FACING, Direction.SOUTH)).contains(new AABB(0, 0, 11 / 16.0, 1, 1, 14 / 16.0)));
        assertTrue(shape(north.m_61124_(ReceiverBlock.FACING, Direction.WEST)).contains(new AABB(2 / 16.0, 0, 0, 5 / 16.0, 1, 1)));
        // The north shape lacks the west box, so these checks can't pass for every facing alike.
        assertFalse(shape(north).contains(new AABB(2 / 16.0, 0, 0, 5 / 16.0, 1, 1)));
    }

    private List<AABB> shape(BlockState state) {
        // The shape is queried at CONTROLLER with a null context, and its boxes are listed.
        return state.m_60734_().m_5940_(state, game.level, CONTROLLER, null).m_83299_();
    }

    @Test
    void rotatingAndMirroringTurnTheFacing() {
        BlockState receiver = ModRegistry.RECEIVER.get().m_49966_();
        // Clockwise giving EAST and counter-clockwise giving WEST means the default receiver faces
        // NORTH.
        assertEquals(Direction.EAST, receiver.m_60717_(Rotation.CLOCKWISE_90).m_61143_(ReceiverBlock.FACING));
        assertEquals(Direction.WEST, receiver.m_60717_(Rotation.COUNTERCLOCKWISE_90).m_61143_(ReceiverBlock.FACING));
        BlockState antenna = ModRegistry.ANTENNA.get().m_49966_();
        // LEFT_RIGHT turns the default antenna to SOUTH while FRONT_BACK leaves it NORTH, so the
        // default antenna faces NORTH as well.
        assertEquals(Direction.SOUTH, antenna.m_60734_().m_6943_(antenna, Mirror.LEFT_RIGHT).m_61143_(AntennaBlock.FACING));
        assertEquals(Direction.NORTH, antenna.m_60734_().m_6943_(antenna, Mirror.FRONT_BACK).m_61143_(AntennaBlock.FACING));
    }
}
