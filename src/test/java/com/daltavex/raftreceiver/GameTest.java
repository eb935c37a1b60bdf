package com.daltavex.raftreceiver;

import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;

import example.RaftReceiverExample;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;

/**
 * Each test plays a new game (the mod is loaded once a run) with no config file to start from.
 */
abstract class GameTest {
    /**
     * Must match the path RaftReceiverConfig uses, relative to the working directory.
     */
    static final Path CONFIG = Path.of("config", "raft_receiver.json");
    // A receiver placed at 0 64 3 by a player looking south faces north, its controller at 1 64 3.
    static final BlockPos CONTROLLER = new BlockPos(1, 64, 3);

    RaftReceiverExample game;

    @BeforeEach
    void newGame() throws IOException {
        // Deleting first makes load write the defaults, so no code from another test survives.
        Files.deleteIfExists(CONFIG);
        RaftReceiverConfig.load();
        game = new RaftReceiverExample();
    }

    static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    BlockState state(int x, int y, int z) {
        return game.level.m_8055_(pos(x, y, z));
    }

    ReceiverBlockEntity receiver() {
        return (ReceiverBlockEntity) game.level.m_7702_(CONTROLLER);
    }

    /**
     * The receiver with three antennas 4 to 5 blocks around it, after one tick, which scans.
     */
    ReceiverBlockEntity receiverWithAntennas() {
        // Seen from the controller at 1 64 3, the antennas stand 5 west, 4 east and about 5.1
        // south. Each pair is at least 6.4 apart, inside the default 2.0 to 16.0 range.
        game.play("place receiver 0 64 3 south");
        game.play("place antenna -4 64 3 south");
        game.play("place antenna 5 64 3 south");
        game.play("place antenna 0 64 8 south");
        game.tick(1);
        return receiver();
    }
}
