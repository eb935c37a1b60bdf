package com.daltavex.raftreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltavex.raftreceiver.client.navigation.ReceiverNavigationPose;
import com.daltavex.raftreceiver.client.navigation.ReceiverNavigationResolvers;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class RadarRenderTest extends GameTest {
    /**
     * Colours are ARGB ints as packed from red, green, blue and alpha; drawn() matches them
     * exactly, so a renderer colour change must be copied here.
     */
    private static final int TARGET = 0xFF6CE8FF;
    private static final int NEARBY = 0xFF5CFF56;
    private static final int SAVED_CODE = 0xFFF2E46D;

    /**
     * Keeps only the vertices of one colour, in draw order, so the first of them belong to the
     * first shape drawn in it.
     */
    private List<VertexConsumer.Vertex> drawn(int color) {
        return game.draw(CONTROLLER).vertices.stream().filter(vertex -> vertex.color() == color).toList();
    }

    /**
     * The marker is the first square drawn in its colour: four line quads around its centre.
     */
    private void assertMarkerAt(double x, double y, List<VertexConsumer.Vertex> vertices) {
        Vector3f sum = new Vector3f();
        // A square outline is 4 quads of 4 vertices, so its centre is the mean of the first 16;
        // fewer than 16 throws here.
        vertices.subList(0, 16).forEach(vertex -> sum.add(vertex.position()));
        assertEquals(x, sum.x / 16, 0.001);
        assertEquals(y, sum.y / 16, 0.001);
    }

    private void activate(String code, int x, int z) {
        game.command("raftreceiver code add " + code + " " + x + " 64 " + z);
        receiverWithAntennas().setStoredInput(code);
        game.tick(1);
    }

    @Test
    void theTargetMarkerAndItsDistanceAreDrawnWhereAngleAndDistancePutThem() {
        // 883.5 blocks right and 883 ahead of the receiver's centre: 1249 blocks at about 45 degrees.
        activate("123456", 884, -880);
        List<VertexConsumer.Vertex> target = drawn(TARGET);
        // The marker square, the label box, and the digits 1249 in 2 + 5 + 4 + 6 strokes.
        assertEquals((4 + 4 + 17) * 4, target.size());
        // Equal offsets of 0.1177 from the centre (0.5, 1.5), right and up, put the marker at 45
        // degrees.
        assertMarkerAt(0.6177, 1.3824, target);
        // The saved code 123456 in 2 + 5 + 5 + 4 + 5 + 6 strokes.
        assertEquals(27 * 4, drawn(SAVED_CODE).size());
    }

    @Test
    void theLatestRegisteredNavigationResolverTurnsTheRadar() {
        // Two resolvers are registered; only the second, whose pose looks east, may decide the
        // drawing.
        lookFromThisGame(new Vec3(-1, 0, 0), new Vec3(0, 0, -1));
        lookFromThisGame(new Vec3(1, 0, 0), new Vec3(0, 0, 1));
        // Straight ahead of the receiver, so on the left of a pose looking east.
        activate("123456", 1, -1247);
        // 0.5 - 0.3335 = 0.1665, which is 9 units of 0.0185, the same radius as the 45-degree
        // marker.
        assertMarkerAt(0.3335, 1.5, drawn(TARGET));
    }

    private void lookFromThisGame(Vec3 forward, Vec3 right) {
        // Gives no pose for any other level, so the resolver only affects this game's client.
        ReceiverNavigationResolvers.register((receiver, partialTick) -> receiver.m_58904_() != game.clientLevel ? Optional.empty()
                : Optional.of(new ReceiverNavigationPose(new Vec3(1.0, 64.5, 3.5), forward, right)));
    }

    @Test
    void nearbySignalsShowWithinTheRadiusExceptHiddenTypes() throws IOException {
        Files.writeString(CONFIG, """
                {"codes": {"111111": {"dimension": "overworld", "x": 1, "y": 64, "z": -97},
                           "222222": {"dimension": "overworld", "x": 1, "y": 64, "z": 103, "type": "islet"},
                           "333333": {"dimension": "overworld", "x": 1, "y": 64, "z": -2997}}}""");
        game.command("raftreceiver reload");
        // 111111 is 100 blocks ahead, inside the default 2500 radius; 222222 has the hidden type
        // "islet"; 333333 is 3000 blocks away, beyond the radius.
        receiverWithAntennas();
        // One marker, 100 blocks ahead: square, box and the digits 100 in 2 + 6 + 6 strokes. So
        // close, it keeps the least radius, 2.5 units from the centre.
        List<VertexConsumer.Vertex> nearby = drawn(NEARBY);
        assertEquals((4 + 4 + 14) * 4, nearby.size());
        assertMarkerAt(0.5, 1.5 - 0.0185 * 2.5, nearby);

        // A hidden type gets no target marker even as the active code, and the nearby markers stay
        // the same.
        receiver().setStoredInput("222222");
        game.tick(1);
        assertEquals(List.of(), drawn(TARGET));
        assertEquals(nearby.size(), drawn(NEARBY).size());
    }
}
