/*
 * Wraps one SLF4J logger so that every warning and info line carries a "[Raft Receiver]" prefix.
 */
package com.daltavex.raftreceiver.config;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class RaftReceiverModLogger {
    private static final Logger LOGGER = LogUtils.getLogger();

    private RaftReceiverModLogger() {
    }

    public static void warn(String message) {
        LOGGER.warn("[Raft Receiver] {}", message);
    }

    public static void info(String message) {
        LOGGER.info("[Raft Receiver] {}", message);
    }
}
