// Stand-in for Minecraft's Level, server or client: block states (air where nothing was set), block entities, tickers,
// game time and a world border; a server level sends its block updates to the client level linked to it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

public class Level implements LevelAccessor {
    public final boolean f_46443_;
    public Level client;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private long gameTime;

    public Level(ResourceLocation dimension, boolean clientSide) {
        this.dimension = new ResourceKey<>(new ResourceLocation("dimension"), dimension);
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Flag 2 sends the change to the client level.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Only flag 2 is read here; Minecraft also uses flag 1 for neighbour updates and refuses
        // positions outside the build height, which this stub never does.
        BlockState old = m_8055_(pos);
        if (old.equals(state)) {
            return false;
        }
        states.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (!old.m_60713_(state.m_60734_())) {
            blockEntities.remove(pos);
            BlockEntity blockEntity = state.m_60734_() instanceof EntityBlock block ? block.m_142194_(pos, state) : null;
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        } else if (blockEntities.containsKey(pos)) {
            blockEntities.get(pos).setBlockState(state);
        }
        if ((flags & 2) != 0) {
            m_7260_(pos, old, state, flags);
        }
        return true;
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null) {
            return;
        }
        // Sets the client copy and applies the block entity's packet at once, where Minecraft
        // sends both to the players tracking the chunk.
        client.m_7731_(pos, newState, 0);
        BlockEntity blockEntity = m_7702_(pos);
        Packet packet = blockEntity == null ? null : blockEntity.m_58483_();
        if (packet != null) {
            packet.handle(client);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockPos pos = blockEntity.m_58899_();
            BlockState state = m_8055_(pos);
            if (m_7702_(pos) == blockEntity && state.m_60734_() instanceof EntityBlock block) {
                BlockEntityTicker ticker = block.m_142354_(this, state, (BlockEntityType) blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, pos, state, blockEntity);
                }
            }
        }
    }
}
