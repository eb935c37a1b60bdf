/*
 * Checks that receiver and antenna block entities read back the tags they write, that the client
 * copy of a receiver matches the server's, and how TargetCoordinate formats a position. Each save
 * check is a round trip: the CompoundTag from m_187482_ is fed to m_142466_ on a freshly built
 * entity, whose own tag must then equal the first. The receiver half also expects the active
 * target set by a typed code to survive that trip.
 */
package com.daltavex.raftreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltavex.raftreceiver.block.entity.AntennaBlockEntity;
import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.block.entity.TargetCoordinate;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class SaveLoadTest extends GameTest {
    @Test
    void blockEntitiesLoadWhatTheySavedAndTheClientCopyFollowsTheServer() {
        game.command("raftreceiver code add 123456 10 64 -5");
        ReceiverBlockEntity server = receiverWithAntennas();
        server.setStoredInput("123456");
        // The tick runs before the tag is taken, so the active target checked below must come from
        // the saved tag.
        game.tick(1);
        CompoundTag saved = server.m_187482_();
        // A fresh entity at the same position and state; only the tag can give it the code and
        // target.
        ReceiverBlockEntity loaded = new ReceiverBlockEntity(CONTROLLER, server.m_58900_());
        loaded.m_142466_(saved);
        assertEquals(saved, loaded.m_187482_());
        TargetCoordinate target = new TargetCoordinate(new ResourceLocation("overworld"), pos(10, 64, -5), "");
        assertEquals(target, loaded.activeTarget());

        AntennaBlockEntity antenna = (AntennaBlockEntity) game.level.m_7702_(pos(5, 64, 3));
        AntennaBlockEntity loadedAntenna = new AntennaBlockEntity(pos(5, 64, 3), antenna.m_58900_());
        loadedAntenna.m_142466_(antenna.m_187482_());
        assertTrue(loadedAntenna.isValid());
        assertEquals(antenna.m_187482_(), loadedAntenna.m_187482_());

        // The client level's copy must equal the server's tag and block state, and its synced code
        // table must hold exactly the one registered code.
        ReceiverBlockEntity client = (ReceiverBlockEntity) game.clientLevel.m_7702_(CONTROLLER);
        assertEquals(saved, client.m_187482_());
        assertEquals(server.m_58900_(), client.m_58900_());
        assertEquals(Map.of("123456", target), client.syncedCodeTargets());
    }

    @Test
    void coordinatesNameTheDimensionOnlyOutsideTheOverworld() {
        // An overworld target prints no dimension, while the nether one appends its full id with
        // the minecraft namespace.
        assertEquals("10x, 64y, -5z", new TargetCoordinate(new ResourceLocation("overworld"), pos(10, 64, -5), "").formatCoordinates());
        assertEquals("10x, 64y, -5z (minecraft:the_nether)", new TargetCoordinate(new ResourceLocation("the_nether"), pos(10, 64, -5), "").formatCoordinates());
    }
}
