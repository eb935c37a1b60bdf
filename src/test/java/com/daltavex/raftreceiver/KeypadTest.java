/*
 * Checks the receiver's code keypad end to end through the game harness, reading the screen text
 * grouped by colour and the chat lines. A keypad is set as the screen by using any receiver part,
 * and keys are then sent one per play call. The tests cover showing stored input, answering a full
 * code as right or wrong, the need for three antennas, refusing input from too far away or for a
 * missing receiver, keeping only digits, and showing a sent code result's message.
 */
package com.daltavex.raftreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.block.entity.TargetCoordinate;
import com.daltavex.raftreceiver.client.screen.ReceiverCodeScreen;
import com.daltavex.raftreceiver.network.RaftReceiverNetworking;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class KeypadTest extends GameTest {
    /**
     * Colour prefixes as screenText prints them: typed digits in F2E46D and failure messages in
     * 922626, while "Correct code" shows in 157A35.
     */
    private static final String TYPED = "screen #F2E46D: ";
    private static final String FAILURE = "screen #922626: ";

    /**
     * Only the lines from the last key are returned; an empty string returns an empty list.
     */
    private List<String> type(String keys) {
        List<String> seen = List.of();
        for (char key : keys.toCharArray()) {
            seen = game.play("key " + key);
        }
        return seen;
    }

    @Test
    void rightClickingAnyPartOpensTheKeypadWithTheStoredInputAndStatus() {
        game.command("raftreceiver code add 123456 10 64 10");
        receiverWithAntennas().setStoredInput("123456");
        // Using the upper part at 0 65 3 still shows the controller's stored input and status.
        List<String> seen = game.play("use 0 65 3");
        assertTrue(seen.contains(TYPED + "1 2 3 4 5 6"), seen::toString);
        assertTrue(seen.contains("screen #157A35: Correct code"), seen::toString);
    }

    @Test
    void eachEditIsStoredAndAFullCodeIsAnsweredRightOrWrong() {
        game.command("raftreceiver code add 123456 10 64 -5 minecraft:overworld Old mill");
        ReceiverBlockEntity receiver = receiverWithAntennas();
        game.play("use 1 64 3");
        // Five digits are stored at once but give no target.
        type("12345");
        assertEquals("12345", receiver.storedInput());
        assertNull(receiver.activeTarget());

        // The sixth digit completes the code, which sets the active code and target and sends the
        // chat line.
        List<String> seen = type("6");
        assertEquals("123456", receiver.activeCode());
        assertEquals(new TargetCoordinate(new ResourceLocation("overworld"), pos(10, 64, -5), "Old mill"), receiver.activeTarget());
        assertTrue(seen.contains("chat: Correct code: Old mill at 10x, 64y, -5z"), seen::toString);
        assertTrue(seen.contains("screen #157A35: Correct code"), seen::toString);

        // Removing a digit clears the active target again.
        game.play("key backspace");
        assertEquals("12345", receiver.storedInput());
        assertNull(receiver.activeTarget());
        // 123459 is wrong: the screen says so and no chat is sent.
        seen = type("9");
        assertTrue(seen.contains(FAILURE + "Wrong code"), seen::toString);
        assertTrue(seen.stream().noneMatch(line -> line.startsWith("chat:")), seen::toString);
        // The X button empties the stored input.
        game.play("click X");
        assertEquals("", receiver.storedInput());
    }

    @Test
    void aFullCodeWithoutConnectedAntennasIsRefused() {
        game.command("raftreceiver code add 123456 10 64 10");
        // No antennas are placed, so a code that exists is still refused.
        game.play("place receiver 0 64 3 south");
        game.play("use 0 64 3");
        List<String> seen = type("123456");
        assertTrue(seen.contains(FAILURE + "No connected antennas: the receiver needs three"), seen::toString);
        assertTrue(seen.contains("chat: No connected antennas: the receiver needs three"), seen::toString);
        assertNull(receiver().activeTarget());
    }

    @Test
    void inputFromTooFarForAMissingReceiverOrNotDigitsIsRefused() {
        game.play("place receiver 0 64 3 south");
        game.play("use 0 64 3");
        // The receiver's controller is at 1 64 3, so standing at x 10 is too far.
        game.play("move 10 64 3");
        assertTrue(type("1").contains(FAILURE + "You are too far from the receiver"));
        assertEquals("", receiver().storedInput());

        game.play("move 0 64 0");
        // Breaking one part removes the receiver while its keypad is still set as the screen.
        game.play("break 0 65 3");
        assertTrue(type("2").contains(FAILURE + "The receiver is missing"));
        // Reach is checked before the server looks the position up.
        game.play("move 10 64 3");
        assertTrue(type("3").contains(FAILURE + "You are too far from the receiver"));

        // Sent without the screen, so "12a" reaches the server and is answered as invalid.
        RaftReceiverNetworking.sendSubmitCode(CONTROLLER, "12a");
        assertTrue(game.screenText().contains(FAILURE + "Invalid code"));
    }

    @Test
    void storedInputKeepsOnlyTheFirstSixDigitsOnServerAndScreen() {
        game.play("place receiver 0 64 3 south");
        // Non-digits are dropped before cutting to six: "12-34a567" leaves 1234567, kept as
        // 123456.
        receiver().setStoredInput("12-34a567");
        assertEquals("123456", receiver().storedInput());
        // The screen built directly with "9x8y7" also keeps only its digits, 9 8 7.
        game.minecraft.m_91152_(new ReceiverCodeScreen(CONTROLLER, "9x8y7", 0));
        assertTrue(game.screenText().contains(TYPED + "9 8 7"));
    }

    @Test
    void aCodeResultIsReadPastItsTargetToItsMessage() {
        game.play("place receiver 0 64 3 south");
        game.play("use 0 64 3");
        TargetCoordinate target = new TargetCoordinate(new ResourceLocation("the_nether"), pos(1, 2, 3), "Fort");
        // The result carries a target, yet with 2 as its status the screen shows the sent message
        // "Checked" in the failure colour.
        RaftReceiverNetworking.sendCodeResult(game.player, CONTROLLER, 2, Optional.of(target), Component.m_237113_("Checked"));
        assertTrue(game.screenText().contains(FAILURE + "Checked"));
    }
}
