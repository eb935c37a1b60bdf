/*
 * Attaches the Forge client listeners to the mod event bus. During client setup, the client init
 * is queued with enqueueWork rather than run directly in the event. When renderers are registered,
 * the receiver block entity type is bound to its renderer.
 */
package com.daltavex.raftreceiver.forge;

import com.daltavex.raftreceiver.client.RaftReceiverClient;
import com.daltavex.raftreceiver.client.render.ReceiverBlockEntityRenderer;
import com.daltavex.raftreceiver.registry.ModRegistry;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class RaftReceiverForgeClient {
    private RaftReceiverForgeClient() {
    }

    public static void register() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(RaftReceiverForgeClient::onClientSetup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(RaftReceiverForgeClient::registerRenderers);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(RaftReceiverClient::init);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The registry entry is resolved here, during renderer registration, which runs after
        // registration.
        event.registerBlockEntityRenderer(ModRegistry.RECEIVER_BLOCK_ENTITY.get(), ReceiverBlockEntityRenderer::new);
    }
}
