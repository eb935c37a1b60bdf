/*
 * Drives the raftreceiver command tree through the game harness and checks both the feedback lines
 * and what RaftReceiverConfig then returns. Operators add codes with an optional dimension and
 * label, delete them, and reload after the file is edited by hand. Too low a permission level
 * gives a syntax error, while bad or unknown codes give failure feedback.
 */
package com.daltavex.raftreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltavex.raftreceiver.block.entity.TargetCoordinate;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {
    @Test
    void operatorsAddDeleteAndReloadCodes() throws IOException {
        assertEquals(List.of("feedback: Code 111111 now leads to 1, 2, 3 in minecraft:overworld"), game.command("raftreceiver code add 111111 1 2 3"));
        // A bare dimension name such as the_nether is read in the minecraft namespace.
        game.command("raftreceiver code add 222222 4 5 6 the_nether");
        // Every word after the dimension becomes the label, spaces included.
        game.command("raftreceiver code add 333333 7 8 9 minecraft:overworld Old mill");
        assertEquals(Optional.of(new TargetCoordinate(new ResourceLocation("overworld"), pos(1, 2, 3), "")), RaftReceiverConfig.targetForCode("111111"));
        assertEquals(new ResourceLocation("minecraft", "the_nether"), RaftReceiverConfig.targetForCode("222222").orElseThrow().dimension());
        assertEquals("Old mill", RaftReceiverConfig.targetForCode("333333").orElseThrow().label());
        // A dimension in another namespace is kept as given.
        game.command("raftreceiver code add 555555 1 2 3 othermod:sky");
        assertEquals(new ResourceLocation("othermod", "sky"), RaftReceiverConfig.targetForCode("555555").orElseThrow().dimension());

        assertEquals(List.of("feedback: Code 111111 deleted"), game.command("raftreceiver code delete 111111"));
        assertEquals(Optional.empty(), RaftReceiverConfig.targetForCode("111111"));
        // The deletion is written to the file as well as dropped from lookups.
        assertTrue(Files.readString(CONFIG).contains("333333") && !Files.readString(CONFIG).contains("111111"));

        // Renaming the code in the file is seen only after the reload command.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("333333", "444444"));
        assertEquals(List.of("feedback: Raft Receiver config reloaded"), game.command("raftreceiver reload"));
        assertEquals("Old mill", RaftReceiverConfig.targetForCode("444444").orElseThrow().label());
    }

    @Test
    void nonOperatorsAreRefusedAndBadOrMissingCodesReported() {
        game.permissionLevel = 0;
        // At level 0 the command is hidden, so the dispatcher reports it as unknown instead of
        // refusing it with feedback.
        assertEquals(List.of("error: Unknown or incomplete command: raftreceiver code add 111111 1 2 3"), game.command("raftreceiver code add 111111 1 2 3"));
        assertEquals(Optional.empty(), RaftReceiverConfig.targetForCode("111111"));
        // Level 2 reaches the commands, so bad codes come back as failure feedback.
        game.permissionLevel = 2;
        assertEquals(List.of("failure: A code is exactly six digits"), game.command("raftreceiver code add 12345 1 2 3"));
        assertEquals(List.of("failure: A code is exactly six digits"), game.command("raftreceiver code delete 1234567"));
        // A well-formed code that is not in the table gets its own failure.
        assertEquals(List.of("failure: There is no code 999999"), game.command("raftreceiver code delete 999999"));
    }
}
