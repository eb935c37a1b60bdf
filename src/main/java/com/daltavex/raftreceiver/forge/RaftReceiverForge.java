/*
 * Forge entry point: it registers the mod event bus with Architectury under the mod id, hooks
 * client-only setup when running on the client, and then starts the common init. The bus is
 * registered first so the shared setup started by init can use it.
 */
package com.daltavex.raftreceiver.forge;

import com.daltavex.raftreceiver.RaftReceiverMod;

import dev.architectury.platform.forge.EventBuses;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("raft_receiver")
public class RaftReceiverForge {
    public RaftReceiverForge() {
        EventBuses.registerModEventBus("raft_receiver", FMLJavaModLoadingContext.get().getModEventBus());
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> RaftReceiverForgeClient::register);
        RaftReceiverMod.init();
    }
}
