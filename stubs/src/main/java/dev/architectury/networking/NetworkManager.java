// Stand-in for Architectury's NetworkManager, as on an integrated server: a packet is handed in process to the other
// side's receiver for its id, with the player of this client as the player on both sides.
package dev.architectury.networking;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<Side, Map<ResourceLocation, NetworkReceiver>> RECEIVERS = new EnumMap<>(Side.class);

    private NetworkManager() {
    }

    public static void registerReceiver(Side side, ResourceLocation id, NetworkReceiver receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(id, receiver);
    }

    public static void sendToPlayer(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) {
        deliver(Side.S2C, id, buf, player);
    }

    public static void sendToServer(ResourceLocation id, FriendlyByteBuf buf) {
        deliver(Side.C2S, id, buf, Minecraft.m_91087_().player);
    }

    /**
     * A packet nobody on the other side receives is dropped, as when the client lacks the mod.
     */
    private static void deliver(Side side, ResourceLocation id, FriendlyByteBuf buf, Player player) {
        NetworkReceiver receiver = RECEIVERS.getOrDefault(side, Map.of()).get(id);
        if (receiver != null) {
            // The receiver runs inside the send call, before it returns; in Architectury the
            // packet goes over the network and arrives later.
            receiver.receive(buf, new Context(player));
        }
    }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(FriendlyByteBuf buf, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);
    }

    /**
     * Client and server share one thread here, so queued work runs at once.
     */
    private record Context(Player getPlayer) implements PacketContext {
        @Override
        public void queue(Runnable task) {
            task.run();
        }
    }
}
