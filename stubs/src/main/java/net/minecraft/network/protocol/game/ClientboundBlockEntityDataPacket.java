// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's update tag, loaded by the client's copy.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientboundBlockEntityDataPacket implements Packet {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), blockEntity.getType(), blockEntity.m_5995_());
    }

    @Override
    public void handle(Level clientLevel) {
        // Applies the tag straight to the given level here; in Minecraft the client's packet
        // listener receives it over the network.
        BlockEntity blockEntity = clientLevel.m_7702_(pos);
        if (blockEntity != null && blockEntity.getType() == type) {
            blockEntity.m_142466_(tag);
        }
    }
}
