/*
 * Covers the antenna scan: a receiver checks nearby antennas once per scan interval, lights the
 * valid ones and records how many it found, and antennas no longer confirmed go dark again.
 * Results show up as block state properties, LIT on antennas and INDICATOR_COUNT and CODE_LIT on
 * each receiver part, and as codeStatus. Scenes are built with game.play or receiverWithAntennas
 * and time is advanced with game.tick, so the tick counts below follow a 20-tick scan interval.
 */
package com.daltavex.raftreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltavex.raftreceiver.block.AntennaBlock;
import com.daltavex.raftreceiver.block.ReceiverBlock;
import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ReceiverScanTest extends GameTest {
    /**
     * Reads the LIT property of whatever block state is at that position.
     */
    private boolean lit(int x, int y, int z) {
        return state(x, y, z).m_61143_(AntennaBlock.LIT);
    }

    @Test
    void threeSpacedAntennasInRangeLightUpAndMakeTheReceiverValid() {
        game.command("raftreceiver code add 123456 10 64 10");
        ReceiverBlockEntity receiver = receiverWithAntennas();
        assertTrue(receiver.hasValidAntennas());
        assertEquals(3, receiver.validAntennaCount());
        // Each antenna column spans y 64 to 67, and every block in it must be lit, not only the
        // base.
        for (int y = 64; y < 68; y++) {
            assertTrue(lit(-4, y, 3) && lit(5, y, 3) && lit(0, y, 8));
        }
        // The receiver covers x 0 and 1 at y 64 and 65, and all four parts must carry the same
        // properties.
        List<BlockPos> parts = List.of(pos(1, 64, 3), pos(1, 65, 3), pos(0, 64, 3), pos(0, 65, 3));
        for (BlockPos part : parts) {
            assertEquals(3, game.level.m_8055_(part).m_61143_(ReceiverBlock.INDICATOR_COUNT));
            assertFalse(game.level.m_8055_(part).m_61143_(ReceiverBlock.CODE_LIT));
        }

        // CODE_LIT is read right after setStoredInput with no tick in between, so setting the code
        // updates the block states at once.
        receiver.setStoredInput("123456");
        for (BlockPos part : parts) {
            assertTrue(game.level.m_8055_(part).m_61143_(ReceiverBlock.CODE_LIT));
        }
    }

    @Test
    void anAntennaNoReceiverRevalidatesGoesDarkAfterFourIntervals() {
        receiverWithAntennas();
        // With the receiver gone, nothing confirms the antennas any more.
        game.play("break 1 64 3");
        // After 80 ticks, four 20-tick intervals, the antenna is still lit; one more tick turns it
        // dark.
        game.tick(80);
        assertTrue(lit(5, 64, 3));
        game.tick(1);
        assertFalse(lit(5, 64, 3));
        // The top of the column goes dark along with its base.
        assertFalse(lit(5, 67, 3));
    }

    @Test
    void antennasTooCloseToEachOtherAreBothRuledOut() {
        game.play("place receiver 0 64 3 south");
        game.play("place antenna -4 64 3 south");
        // This antenna is one block from the one at -4 64 3, too close; both are dropped, leaving
        // a count of 1, which is not enough to make the receiver valid.
        game.play("place antenna -4 64 4 south");
        game.play("place antenna 5 64 3 south");
        game.tick(1);
        assertEquals(1, receiver().validAntennaCount());
        assertFalse(receiver().hasValidAntennas());
        assertFalse(lit(-4, 64, 3) || lit(-4, 64, 4));
        assertTrue(lit(5, 64, 3));
    }

    @Test
    void anAntennaOutOfRangeRulesOutNoOther() {
        game.play("place receiver 0 64 3 south");
        // Right above an antenna, but too high above the receiver to count.
        game.play("place antenna 5 69 3 south");
        // The count stays 3: the antenna at y 69 is not lit, and the column below it still counts.
        receiverWithAntennas();
        assertEquals(3, receiver().validAntennaCount());
        assertFalse(lit(5, 69, 3));
    }

    @Test
    void theReceiverScansOnlyOncePerInterval() {
        game.play("place receiver 0 64 3 south");
        game.tick(1);
        receiverWithAntennas();
        // Antennas added after the first scan stay unseen for 19 ticks and are found on the 20th.
        game.tick(19);
        assertFalse(receiver().hasValidAntennas());
        game.tick(1);
        assertTrue(receiver().hasValidAntennas());
    }

    @Test
    void theCodeStatusIsNeutralWhileTypingAndNeedsAntennasAndAKnownCode() {
        game.command("raftreceiver code add 123456 10 64 10");
        game.play("place receiver 0 64 3 south");
        ReceiverBlockEntity receiver = receiver();
        receiver.setStoredInput("12345");
        // Five digits is still being typed, so the status is neutral rather than invalid.
        assertEquals(ReceiverBlockEntity.CODE_STATUS_NEUTRAL, receiver.codeStatus());
        receiver.setStoredInput("123456");
        // The code is known, but with no antennas yet the status is invalid.
        assertEquals(ReceiverBlockEntity.CODE_STATUS_INVALID, receiver.codeStatus());
        receiverWithAntennas();
        // Adding antennas turns the same stored code valid without retyping it.
        assertEquals(ReceiverBlockEntity.CODE_STATUS_VALID, receiver.codeStatus());
        receiver.setStoredInput("654321");
        // An unknown six-digit code is invalid even with antennas in place.
        assertEquals(ReceiverBlockEntity.CODE_STATUS_INVALID, receiver.codeStatus());
    }
}
