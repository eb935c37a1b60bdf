/*
 * Registers client handlers, once, for two server-to-client packets. One handler opens a
 * ReceiverCodeScreen with a position, stored input and status read from the buffer. The other
 * passes a code result's position, status and message to ReceiverCodeScreen.handleResult. Each
 * handler reads fields in packet order and queues the screen work through the context rather than
 * running it in place.
 */
package com.daltavex.raftreceiver.client;

import com.daltavex.raftreceiver.client.screen.ReceiverCodeScreen;
import com.daltavex.raftreceiver.network.RaftReceiverNetworking;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public final class RaftReceiverClient {

    /**
     * Makes init idempotent, so calling it again does not register the receivers a second time.
     */
    private static boolean initialized;

    private RaftReceiverClient() {
    }

    public static void init() {
        if (initialized) {
            return;
        }

        initialized = true;
        registerClientReceivers();
    }

    private static void registerClientReceivers() {
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, RaftReceiverNetworking.OPEN_SCREEN, (buf, context) -> {
            BlockPos pos = buf.m_130135_();
            String storedInput = buf.m_130136_(6);
            int status = buf.m_130242_();

            context.queue(() -> Minecraft.m_91087_().m_91152_(new ReceiverCodeScreen(pos, storedInput, status)));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, RaftReceiverNetworking.CODE_RESULT, (buf, context) -> {
            BlockPos pos = buf.m_130135_();
            int status = buf.m_130242_();
            boolean hasTarget = buf.readBoolean();
            if (hasTarget) {
                // Target data is read only to advance the buffer; the screen does not use it.
                buf.m_130281_();
                buf.m_130135_();
                buf.m_130136_(128);
            }
            // The message string comes last, so reading it from the right place depends on the
            // hasTarget branch having consumed any target fields first.
            Component message = Component.Serializer.m_130701_(buf.m_130136_(512));

            // A null serializer result is replaced by m_237119_, so handleResult never receives
            // null.
            context.queue(() -> ReceiverCodeScreen.handleResult(pos, status, message == null ? Component.m_237119_() : message));
        });
    }
}
