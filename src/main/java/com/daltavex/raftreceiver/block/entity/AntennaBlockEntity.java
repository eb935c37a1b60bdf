/*
 * Tracks whether one antenna is currently counted as valid by a receiver, and mirrors that flag
 * onto the LIT property of its stacked parts. A receiver's scan calls markValidated on each
 * antenna it accepts, which records the m_46467_ value and lights the parts. On the server, tick
 * clears the flag once no validation has arrived for four scan intervals. The flag and the
 * timestamp are written to the saved tag, and the update tag and update packet are built from
 * that.
 */
package com.daltavex.raftreceiver.block.entity;

import com.daltavex.raftreceiver.block.AntennaBlock;
import com.daltavex.raftreceiver.block.AntennaPart;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;
import com.daltavex.raftreceiver.registry.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AntennaBlockEntity extends BlockEntity {
    private boolean valid;
    private long lastValidatedGameTime = Long.MIN_VALUE;

    public AntennaBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModRegistry.ANTENNA_BLOCK_ENTITY.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AntennaBlockEntity blockEntity) {
        if (level.f_46443_) {
            return;
        }
        // Example: a scan interval of 20 gives 80, so a valid antenna is cleared once m_46467_ has
        // moved more than 80 past its last markValidated call.
        long staleAfter = RaftReceiverConfig.get().antennaScanIntervalTicks() * 4L;
        if (blockEntity.valid && level.m_46467_() - blockEntity.lastValidatedGameTime > staleAfter) {
            blockEntity.setValid(false);
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void markValidated() {
        // With no level attached the timestamp is 0.
        this.lastValidatedGameTime = f_58857_ == null ? 0L : f_58857_.m_46467_();
        setValid(true);
    }

    public void setValid(boolean valid) {
        // Returning on an unchanged value keeps repeated calls from rewriting block states and
        // resending the entity.
        if (this.valid == valid) {
            return;
        }
        this.valid = valid;
        updateLitParts(valid);
        m_6596_();
        sync();
    }

    private void updateLitParts(boolean lit) {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        // Walks m_6630_(i) for i from 0 to 3. A position that is not the antenna block with the
        // PART expected for that offset is skipped, so a partial or foreign stack is left
        // untouched.
        for (int i = 0; i < 4; i++) {
            BlockPos partPos = f_58858_.m_6630_(i);
            BlockState state = f_58857_.m_8055_(partPos);
            if (!state.m_60713_(ModRegistry.ANTENNA.get()) || state.m_61143_(AntennaBlock.PART) != AntennaPart.byOffset(i)) {
                continue;
            }
            // LIT is written only when it differs, so parts already in the right state cause no
            // update.
            if (state.m_61143_(AntennaBlock.LIT) != lit) {
                f_58857_.m_7731_(partPos, state.m_61124_(AntennaBlock.LIT, lit), 3);
            }
        }
    }

    public void sync() {
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Valid", valid);
        tag.m_128356_("LastValidatedGameTime", lastValidatedGameTime);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        valid = tag.m_128471_("Valid");
        lastValidatedGameTime = tag.m_128454_("LastValidatedGameTime");
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
