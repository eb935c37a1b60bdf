/*
 * Carries the receiver's code entry between client and server over three channel ids. The client
 * sends a position and the current digits on SUBMIT_CODE. The server handler, registered once,
 * queues handleSubmitCode, which checks the submission, updates the receiver block entity's stored
 * input and active target, and answers on CODE_RESULT with a status, an optional target and a
 * message. sendOpenScreen sends the stored input and status on OPEN_SCREEN. Each sender writes its
 * fields in a fixed order that the matching reader must follow.
 */
package com.daltavex.raftreceiver.network;

import com.daltavex.raftreceiver.RaftReceiverMod;
import com.daltavex.raftreceiver.block.ReceiverBlock;
import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.block.entity.TargetCoordinate;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;
import com.daltavex.raftreceiver.registry.ModRegistry;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class RaftReceiverNetworking {
    public static final ResourceLocation OPEN_SCREEN = RaftReceiverMod.id("open_screen");
    public static final ResourceLocation SUBMIT_CODE = RaftReceiverMod.id("submit_code");
    public static final ResourceLocation CODE_RESULT = RaftReceiverMod.id("code_result");
    /**
     * Guards against registering the SUBMIT_CODE handler twice if registerServerReceivers is
     * called more than once.
     */
    private static boolean serverReceiversRegistered;

    private RaftReceiverNetworking() {
    }

    public static void registerServerReceivers() {
        if (serverReceiversRegistered) {
            return;
        }
        serverReceiversRegistered = true;

        NetworkManager.registerReceiver(NetworkManager.Side.C2S, SUBMIT_CODE, (buf, context) -> {
            // Reads in the order sendSubmitCode writes: the position, then a string of at most 6
            // characters. The buffer is read at once, and only the handling is queued, so it runs
            // on the server's game thread with the player resolved there.
            BlockPos pos = buf.m_130135_();
            String code = buf.m_130136_(6);
            context.queue(() -> {
                if (context.getPlayer() instanceof ServerPlayer serverPlayer) {
                    handleSubmitCode(serverPlayer, pos, code);
                }
            });
        });
    }

    public static void sendOpenScreen(ServerPlayer player, BlockPos controllerPos, String storedInput, int status) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130064_(controllerPos);
        // The stored input is capped at 6 characters, and the status is written as a varint.
        buf.m_130072_(storedInput, 6);
        buf.m_130130_(status);
        NetworkManager.sendToPlayer(player, OPEN_SCREEN, buf);
    }

    public static void sendSubmitCode(BlockPos controllerPos, String code) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130064_(controllerPos);
        buf.m_130072_(code, 6);
        NetworkManager.sendToServer(SUBMIT_CODE, buf);
    }

    // The status is one of ReceiverBlockEntity's CODE_STATUS values.
    public static void sendCodeResult(
            ServerPlayer player,
            BlockPos controllerPos,
            int status,
            Optional<TargetCoordinate> target,
            Component message
    ) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130064_(controllerPos);
        buf.m_130130_(status);
        // A presence flag comes before the optional target so the reader knows whether the
        // dimension, position and label (up to 128 characters) follow.
        buf.writeBoolean(target.isPresent());
        if (target.isPresent()) {
            TargetCoordinate coordinate = target.get();
            buf.m_130085_(coordinate.dimension());
            buf.m_130064_(coordinate.pos());
            buf.m_130072_(coordinate.label(), 128);
        }
        // The message travels in serialized text form, capped at 512 characters.
        buf.m_130072_(Component.Serializer.m_130703_(message), 512);
        NetworkManager.sendToPlayer(player, CODE_RESULT, buf);
    }

    private static void handleSubmitCode(ServerPlayer player, BlockPos submittedPos, String code) {
        // Malformed codes are rejected before any world access, and the position is echoed back
        // unchanged.
        if (!RaftReceiverConfig.isPartialCode(code)) {
            sendCodeResult(player, submittedPos, ReceiverBlockEntity.CODE_STATUS_INVALID, Optional.empty(),
                    Component.m_237115_("message.raft_receiver.invalid_code"));
            return;
        }

        // Squared distance: 64 means a reach of 8 blocks from the submitted block's centre (the
        // screen submits the controller). It is checked before the block is looked up, so a far
        // position never makes the server read or load its chunk.
        if (player.m_20275_(submittedPos.m_123341_() + 0.5D, submittedPos.m_123342_() + 0.5D, submittedPos.m_123343_() + 0.5D) > 64.0D) {
            sendCodeResult(player, submittedPos, ReceiverBlockEntity.CODE_STATUS_INVALID, Optional.empty(),
                    Component.m_237115_("message.raft_receiver.too_far"));
            return;
        }

        Level level = player.m_284548_();
        BlockState state = level.m_8055_(submittedPos);
        if (!state.m_60713_(ModRegistry.RECEIVER.get())) {
            sendCodeResult(player, submittedPos, ReceiverBlockEntity.CODE_STATUS_INVALID, Optional.empty(),
                    Component.m_237115_("message.raft_receiver.missing_receiver"));
            return;
        }

        // Replies before this point carry submittedPos. From here on they carry controllerPos, the
        // position a screen opened on the controller matches in handleResult.
        BlockPos controllerPos = ReceiverBlock.getControllerPos(submittedPos, state);
        if (!(level.m_7702_(controllerPos) instanceof ReceiverBlockEntity receiver)) {
            sendCodeResult(player, controllerPos, ReceiverBlockEntity.CODE_STATUS_INVALID, Optional.empty(),
                    Component.m_237115_("message.raft_receiver.missing_receiver"));
            return;
        }

        // Loads the config only for a complete code, just before its lookup below, not for every
        // keystroke the screen sends.
        if (code.length() == 6) {
            RaftReceiverConfig.load();
        }

        // The input is stored and the antenna status refreshed for partial codes too, so the block
        // entity always holds the latest digits.
        receiver.setStoredInput(code);
        receiver.refreshAntennaStatus();

        // An incomplete code is neither right nor wrong: the status is neutral and any previous
        // target is cleared.
        if (code.length() < 6) {
            receiver.clearActiveTarget();
            sendCodeResult(player, controllerPos, ReceiverBlockEntity.CODE_STATUS_NEUTRAL, Optional.empty(), Component.m_237119_());
            return;
        }

        // Without connected antennas, any target is cleared even for a correct code, and the
        // reason is sent both to the player directly and to the screen.
        if (!receiver.hasValidAntennas()) {
            receiver.clearActiveTarget();
            Component message = Component.m_237115_("message.raft_receiver.no_connected_antennas");
            player.m_213846_(message);
            sendCodeResult(player, controllerPos, ReceiverBlockEntity.CODE_STATUS_INVALID, Optional.empty(), message);
            return;
        }

        // On a match, the target is stored and the message with the label or code and the
        // coordinates goes to the player directly and to the screen. A wrong code clears the
        // target and reaches only the screen.
        Optional<TargetCoordinate> target = RaftReceiverConfig.targetForCode(code);
        if (target.isPresent()) {
            TargetCoordinate coordinate = target.get();
            receiver.setActiveTarget(code, coordinate);
            Component message = Component.m_237110_(
                    "message.raft_receiver.correct_code",
                    coordinate.labelOrCode(code),
                    coordinate.formatCoordinates()
            );
            player.m_213846_(message);
            sendCodeResult(player, controllerPos, ReceiverBlockEntity.CODE_STATUS_VALID, target, message);
        } else {
            receiver.clearActiveTarget();
            Component message = Component.m_237115_("message.raft_receiver.wrong_code");
            sendCodeResult(player, controllerPos, ReceiverBlockEntity.CODE_STATUS_INVALID, Optional.empty(), message);
        }
    }
}
