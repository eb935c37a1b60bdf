/*
 * Sets up the mod once. init registers content, loads config, registers server network receivers
 * and then commands, in that order. A static flag makes any later call return at once. id builds
 * resource locations in the mod's namespace.
 */
package com.daltavex.raftreceiver;

import com.daltavex.raftreceiver.config.RaftReceiverConfig;
import com.daltavex.raftreceiver.network.RaftReceiverNetworking;
import com.daltavex.raftreceiver.registry.ModRegistry;
import com.daltavex.raftreceiver.server.RaftReceiverCommands;

import net.minecraft.resources.ResourceLocation;

public final class RaftReceiverMod {
    public static final String MOD_ID = "raft_receiver";
    public static final String MOD_NAME = "Raft Receiver";

    private static boolean initialized;

    private RaftReceiverMod() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        ModRegistry.register();
        RaftReceiverConfig.load();
        RaftReceiverNetworking.registerServerReceivers();
        RaftReceiverCommands.register();
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
