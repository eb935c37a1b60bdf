/*
 * Checks that loading the mod registers the receiver and antenna blocks, their block items and
 * block entities under the mod's ids, a creative tab for them, and the client hooks. Each registry
 * lookup is compared by identity with the matching ModRegistry holder, so an equal but different
 * instance under the same id would fail. The second half places a receiver, uses it, and expects
 * the keypad screen to open and drawing to produce output.
 */
package com.daltavex.raftreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.daltavex.raftreceiver.client.screen.ReceiverCodeScreen;
import com.daltavex.raftreceiver.registry.ModRegistry;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;

import org.junit.jupiter.api.Test;

class LoadingTest extends GameTest {
    @Test
    void loadingRegistersTheContentAndTheClientParts() {
        assertSame(ModRegistry.RECEIVER.get(), Registry.of(Registries.f_256747_).get(RaftReceiverMod.id("receiver")));
        assertSame(ModRegistry.ANTENNA.get(), Registry.of(Registries.f_256747_).get(RaftReceiverMod.id("antenna")));
        // The cast throws ClassCastException if the item under this id is not a BlockItem, and
        // getBlock must return the very block instance registered above.
        assertSame(ModRegistry.RECEIVER.get(), ((BlockItem) Registry.of(Registries.f_256913_).get(RaftReceiverMod.id("receiver"))).getBlock());
        assertSame(ModRegistry.ANTENNA.get(), ((BlockItem) Registry.of(Registries.f_256913_).get(RaftReceiverMod.id("antenna"))).getBlock());
        assertSame(ModRegistry.RECEIVER_BLOCK_ENTITY.get(), Registry.of(Registries.f_256922_).get(RaftReceiverMod.id("receiver")));
        assertSame(ModRegistry.ANTENNA_BLOCK_ENTITY.get(), Registry.of(Registries.f_256922_).get(RaftReceiverMod.id("antenna")));
        CreativeModeTab tab = Registry.of(Registries.f_279569_).get(RaftReceiverMod.id("raft_receiver"));
        assertEquals("Raft Receiver", tab.title.getString());
        // List.equals compares element by element, so the tab must list the receiver item before
        // the antenna item and nothing else.
        assertEquals(List.of(ModRegistry.RECEIVER_ITEM.get(), ModRegistry.ANTENNA_ITEM.get()), tab.displayItems());

        // The client's packet handlers open the keypad, and its renderer draws the receiver.
        game.play("place receiver 0 64 3 south");
        game.use(CONTROLLER);
        // Only the screen's type is checked, not its contents.
        assertInstanceOf(ReceiverCodeScreen.class, game.minecraft.f_91080_);
        // Here drawing only has to return something; what it draws is checked in RadarRenderTest.
        assertNotNull(game.draw(CONTROLLER));
    }
}
