/*
 * Exercises the JSON config through RaftReceiverConfig: load reads the inherited CONFIG file into
 * the values that get returns, addOrUpdateCode and deleteCode edit that file, and isValidCode and
 * isPartialCode judge code strings. Tests that need file contents write CONFIG first and call load
 * before reading values back, since get returns what the last load produced. Together they pin the
 * defaults, which fields are read, how bad codes and broken files are handled, and that edits keep
 * the other settings.
 */
package com.daltavex.raftreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltavex.raftreceiver.block.entity.TargetCoordinate;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class RaftReceiverConfigTest extends GameTest {
    @Test
    void aMissingFileIsWrittenWithTheDefaults() throws IOException {
        // No load has run yet in this test, so get must already return the defaults.
        RaftReceiverConfig.ConfigValues defaults = RaftReceiverConfig.get();
        assertEquals(20, defaults.antennaScanIntervalTicks());
        assertTrue(defaults.nearbySignalDetectionEnabled());
        assertEquals(2500.0D, defaults.nearbySignalDetectionRadius());
        assertEquals(Set.of("islet"), defaults.radarTypeBlacklist());
        assertTrue(defaults.codes().isEmpty());
        // The file must exist by now; it is read before load so the text checked below is the file
        // as first written.
        String written = Files.readString(CONFIG);
        RaftReceiverConfig.load();
        // A write followed by a read must give equal values, so every default survives the round
        // trip.
        assertEquals(defaults, RaftReceiverConfig.get());
        // The text checks fix the JSON layout: a space after each colon, the distance written as
        // 16.0, and codes as an empty object. The file text is passed as the failure message.
        assertTrue(written.contains("\"antennaMaxReceiverDistance\": 16.0") && written.contains("\"codes\": {}"), written);
    }

    @Test
    void valuesAreReadBackAndCodesThatArentSixDigitsDropped() throws IOException {
        // Only three settings are given; antennaMaxReceiverDistance is absent and must come back
        // as its default 16.0.
        Files.writeString(CONFIG, """
                {"antennaScanIntervalTicks": 5, "useThreeDimensionalDistance": true, "radarTypeBlacklist": ["buoy"],
                 "codes": {"12ab56": {"dimension": "overworld", "x": 0, "y": 0, "z": 0},
                           "654321": {"dimension": "the_end", "x": 1, "y": 2, "z": 3, "label": "Gate", "type": " ship "},
                           "123456": {"dimension": "overworld", "x": 4, "y": 5, "z": 6}}}""");
        RaftReceiverConfig.load();
        RaftReceiverConfig.ConfigValues values = RaftReceiverConfig.get();
        assertEquals(5, values.antennaScanIntervalTicks());
        assertTrue(values.useThreeDimensionalDistance());
        assertEquals(Set.of("buoy"), values.radarTypeBlacklist());
        assertEquals(16.0D, values.antennaMaxReceiverDistance());
        // 12ab56 is dropped for not being six digits, and 654321 stays ahead of 123456, so codes
        // keep file order rather than sorted order.
        assertEquals(List.of("654321", "123456"), List.copyOf(values.codes().keySet()));
        // The type " ship " must come back trimmed to "ship", while the label is kept as written.
        assertEquals(new TargetCoordinate(new ResourceLocation("the_end"), pos(1, 2, 3), "Gate", "ship"), values.codes().get("654321"));
    }

    @Test
    void aBrokenFileIsWarnedAboutAndLeftAsItIs() throws IOException {
        // A code is stored and loaded first, so the empty codes after the broken load show that
        // the old values were replaced, not kept.
        RaftReceiverConfig.addOrUpdateCode("123456", new TargetCoordinate(new ResourceLocation("overworld"), pos(1, 2, 3), ""));
        RaftReceiverConfig.load();
        // Unterminated JSON that cannot be parsed.
        Files.writeString(CONFIG, "{\"codes\": {");
        // System.err is swapped for a buffer so the warning can be read, and the finally block
        // restores it even if load throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            RaftReceiverConfig.load();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("[Raft Receiver] Could not load"), log::toString);
        assertTrue(RaftReceiverConfig.get().codes().isEmpty());
        // The broken text must stay on disk byte for byte; the failed load must not overwrite it
        // with defaults.
        assertEquals("{\"codes\": {", Files.readString(CONFIG));
    }

    @Test
    void addingACodeReplacesItsEntryAndKeepsTheRestOfTheFile() throws IOException {
        Files.writeString(CONFIG, "{\"antennaScanIntervalTicks\": 7, \"codes\": {\"111111\": {\"dimension\": \"overworld\", \"x\": 1, \"y\": 1, \"z\": 1}}}");
        // Adding to a file that already holds another setting and one code.
        RaftReceiverConfig.addOrUpdateCode("222222", new TargetCoordinate(new ResourceLocation("overworld"), pos(2, 2, 2), ""));
        // Replacing an existing code rather than adding a second entry.
        RaftReceiverConfig.addOrUpdateCode("111111", new TargetCoordinate(new ResourceLocation("overworld"), pos(9, 9, 9), "New"));
        // Read after both adds, so only the delete below is compared against it.
        String unchanged = Files.readString(CONFIG);
        // Deleting a code that isn't there returns false and must leave the file untouched, not
        // even reformatted.
        assertFalse(RaftReceiverConfig.deleteCode("333333"));
        assertEquals(unchanged, Files.readString(CONFIG));
        RaftReceiverConfig.load();
        // The scan interval of 7 must survive both rewrites.
        assertEquals(7, RaftReceiverConfig.get().antennaScanIntervalTicks());
        // The replaced 111111 keeps its place ahead of the newly added 222222.
        assertEquals(List.of("111111", "222222"), List.copyOf(RaftReceiverConfig.get().codes().keySet()));
        assertEquals("New", RaftReceiverConfig.targetForCode("111111").orElseThrow().label());
    }

    @Test
    void codesAreSixAsciiDigitsAndPartialCodesUpToSix() {
        assertTrue(RaftReceiverConfig.isValidCode("012345"));
        assertFalse(RaftReceiverConfig.isValidCode("12345"));
        // Fullwidth digits are rejected, so only ASCII 0 to 9 count.
        assertFalse(RaftReceiverConfig.isValidCode("１２３４５６"));
        assertFalse(RaftReceiverConfig.isValidCode(null));
        // The empty string counts as partial.
        assertTrue(RaftReceiverConfig.isPartialCode(""));
        assertTrue(RaftReceiverConfig.isPartialCode("123"));
        // Seven digits is too long even though every character is a digit.
        assertFalse(RaftReceiverConfig.isPartialCode("1234567"));
        assertFalse(RaftReceiverConfig.isPartialCode("12a"));
    }
}
