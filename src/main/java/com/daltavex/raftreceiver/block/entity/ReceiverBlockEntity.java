/*
 * Controls a two-block-wide receiver. On the server it periodically scans a box around itself for
 * antenna block entities, decides which are valid, lights its own blocks to match, and resolves
 * the six-digit input into a TargetCoordinate through RaftReceiverConfig. tick alternates between
 * that full scan and a cheaper check that keeps the active target in step with the stored input.
 * Distance and angle to the target are measured from the midpoint of the two footprint blocks, and
 * config values needed by clients are copied into fields carried only in the update tag.
 */
package com.daltavex.raftreceiver.block.entity;

import com.daltavex.raftreceiver.block.AntennaBlock;
import com.daltavex.raftreceiver.block.AntennaPart;
import com.daltavex.raftreceiver.block.ReceiverBlock;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;
import com.daltavex.raftreceiver.network.RaftReceiverNetworking;
import com.daltavex.raftreceiver.registry.ModRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ReceiverBlockEntity extends BlockEntity {
    /**
     * Values returned by codeStatus: neutral while fewer than six digits are entered, then valid
     * or invalid.
     */
    public static final int CODE_STATUS_NEUTRAL = 0;
    public static final int CODE_STATUS_VALID = 1;
    public static final int CODE_STATUS_INVALID = 2;

    private TargetCoordinate activeTarget;
    /**
     * Code whose target is currently active, empty when none; it can differ from storedInput until
     * the next tick resolves the input.
     */
    private String activeCode = "";
    /**
     * Digits typed by the player, at most six once passed through sanitizeInput.
     */
    private String storedInput = "";
    private boolean hasValidAntennas;
    /**
     * Number of accepted antennas, capped at 3; it drives the indicator count on the receiver
     * blocks.
     */
    private int validAntennaCount;
    /**
     * Ticks left before the next antenna scan; starting at 0 makes the first server tick scan at
     * once.
     */
    private int scanCooldown;
    // Server config values mirrored to clients through the update tag.
    private boolean nearbySignalDetectionEnabled = true;
    private double nearbySignalDetectionRadius = 2500.0D;
    private Set<String> radarTypeBlacklist = Set.of("islet");
    /**
     * Empty on the server until the first refreshSyncedConfigData, and replaced on clients by
     * loadSyncedConfigData.
     */
    private Map<String, TargetCoordinate> syncedCodeTargets = Collections.emptyMap();

    public ReceiverBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModRegistry.RECEIVER_BLOCK_ENTITY.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ReceiverBlockEntity blockEntity) {
        if (level.f_46443_) {
            return;
        }
        // With an interval of 20 the cooldown is reset to 20 and then counts down through 20
        // non-scan ticks, so scans run every 21 ticks. An interval of 0 or less is raised to 1,
        // and ticks between scans only re-resolve the stored input.
        if (blockEntity.scanCooldown-- <= 0) {
            blockEntity.scanCooldown = Math.max(1, RaftReceiverConfig.get().antennaScanIntervalTicks());
            blockEntity.refreshAntennaStatus();
        } else {
            blockEntity.refreshActiveTargetFromStoredInput();
        }
    }

    public static void openScreen(ServerPlayer player, BlockPos controllerPos) {
        // Visual states are refreshed before the current input and status are sent. If the
        // position holds no receiver entity, the screen opens empty with neutral status.
        if (player.m_284548_().m_7702_(controllerPos) instanceof ReceiverBlockEntity receiver) {
            receiver.refreshVisualBlockStates();
            RaftReceiverNetworking.sendOpenScreen(player, controllerPos, receiver.storedInput(), receiver.codeStatus());
        } else {
            RaftReceiverNetworking.sendOpenScreen(player, controllerPos, "", CODE_STATUS_NEUTRAL);
        }
    }

    /**
     * The code also becomes the stored input, so codeStatus and the next tick's refresh work from
     * it; that refresh clears the target again if antennas are not valid or the code does not
     * resolve.
     */
    public void setActiveTarget(String code, TargetCoordinate target) {
        this.activeCode = code;
        this.storedInput = code;
        this.activeTarget = target;
        m_6596_();
        sync();
    }

    public void clearActiveTarget() {
        // When the target is already clear there is nothing to sync, which matters because the
        // per-tick refresh calls this whenever the input does not resolve. The stored input is
        // kept.
        if (activeTarget == null && activeCode.isEmpty()) {
            return;
        }
        this.activeCode = "";
        this.activeTarget = null;
        m_6596_();
        sync();
    }

    public void setStoredInput(String storedInput) {
        // Only the input changes here; the active target follows on the next tick through
        // refreshActiveTargetFromStoredInput.
        String sanitized = sanitizeInput(storedInput);
        if (this.storedInput.equals(sanitized)) {
            return;
        }
        this.storedInput = sanitized;
        m_6596_();
        sync();
    }

    @Nullable
    public TargetCoordinate activeTarget() {
        return activeTarget;
    }

    public String activeCode() {
        return activeCode;
    }

    public String storedInput() {
        return storedInput;
    }

    public boolean hasValidAntennas() {
        return hasValidAntennas;
    }

    public int validAntennaCount() {
        return validAntennaCount;
    }

    public boolean nearbySignalDetectionEnabled() {
        return nearbySignalDetectionEnabled;
    }

    public double nearbySignalDetectionRadius() {
        return nearbySignalDetectionRadius;
    }

    public Map<String, TargetCoordinate> syncedCodeTargets() {
        return syncedCodeTargets;
    }

    public boolean isRadarTypeHidden(TargetCoordinate target) {
        // A null target is never hidden. Types are trimmed by TargetCoordinate, so the lookup
        // compares trimmed strings.
        return target != null && radarTypeBlacklist.contains(target.type());
    }

    public int codeStatus() {
        // Example: "12345" is neutral, and "123456" is valid only when antennas are valid and the
        // config has a target for it, otherwise invalid.
        if (storedInput.length() < 6) {
            return CODE_STATUS_NEUTRAL;
        }
        return hasValidAntennas && RaftReceiverConfig.targetForCode(storedInput).isPresent()
            ? CODE_STATUS_VALID
            : CODE_STATUS_INVALID;
    }

    public Direction facing() {
        BlockState state = m_58900_();
        // Falls back to NORTH when the current state has no FACING property.
        return state.m_61138_(ReceiverBlock.FACING) ? state.m_61143_(ReceiverBlock.FACING) : Direction.NORTH;
    }

    public double distanceToTarget() {
        // Returns -1 when there is no target or level, or when the target is in another dimension.
        // Horizontal offsets run from the target block centre to the footprint midpoint, and the
        // vertical offset uses the controller's block centre and counts only when
        // useThreeDimensionalDistance is set.
        if (activeTarget == null || f_58857_ == null || !f_58857_.m_46472_().m_135782_().equals(activeTarget.dimension())) {
            return -1.0D;
        }
        BlockPos target = activeTarget.pos();
        double dx = target.m_123341_() + 0.5D - receiverCenterX();
        double dy = target.m_123342_() + 0.5D - (f_58858_.m_123342_() + 0.5D);
        double dz = target.m_123343_() + 0.5D - receiverCenterZ();
        return RaftReceiverConfig.get().useThreeDimensionalDistance()
            ? Math.sqrt(dx * dx + dy * dy + dz * dz)
            : Math.sqrt(dx * dx + dz * dz);
    }

    public float targetAngleRadians() {
        if (activeTarget == null || f_58857_ == null || !f_58857_.m_46472_().m_135782_().equals(activeTarget.dimension())) {
            return 0.0F;
        }
        BlockPos target = activeTarget.pos();
        double dx = target.m_123341_() + 0.5D - receiverCenterX();
        double dz = target.m_123343_() + 0.5D - receiverCenterZ();
        Direction facing = facing();
        Direction right = facing.m_122427_();
        // The offset is projected onto the facing and its m_122427_ direction to give forward and
        // right parts. atan2(right, forward) is 0 straight ahead, π/2 for a target lying purely
        // along the right axis, and near ±π behind; 0 is also returned whenever distanceToTarget
        // would give -1.
        double localRight = dx * right.m_122429_() + dz * right.m_122431_();
        double localForward = dx * facing.m_122429_() + dz * facing.m_122431_();
        return (float) Math.atan2(localRight, localForward);
    }

    public void refreshAntennaStatus() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        // The config snapshot is refreshed first, so a config change can trigger the sync below
        // even when the antenna result is the same.
        boolean syncedConfigChanged = refreshSyncedConfigData();
        List<AntennaBlockEntity> antennas = findNearbyAntennas();
        // Every found antenna is reset first, so one that no longer qualifies ends up unlit. Those
        // that pass are set valid again by markValidated, which also restarts their stale timer.
        for (AntennaBlockEntity antenna : antennas) {
            antenna.setValid(false);
        }

        List<AntennaBlockEntity> receiverDistanceValid = antennas.stream()
            .filter(this::isValidReceiverDistance)
            .toList();
        // Each candidate is checked against every other receiver-distance-valid antenna, not only
        // against ones already accepted, so both members of a too-close pair are rejected.
        List<AntennaBlockEntity> individuallyValid = receiverDistanceValid.stream()
            .filter(candidate -> isNotTooCloseToAnotherReceiverValidAntenna(candidate, receiverDistanceValid))
            .toList();
        for (AntennaBlockEntity antenna : individuallyValid) {
            antenna.markValidated();
        }
        // Example: five accepted antennas give valid true and count 3, while two give false and
        // count 2.
        boolean valid = individuallyValid.size() >= 3;
        int newValidAntennaCount = Math.min(3, individuallyValid.size());
        // Marking and syncing happen only on a change, because this runs on every scan.
        if (hasValidAntennas != valid || validAntennaCount != newValidAntennaCount || syncedConfigChanged) {
            hasValidAntennas = valid;
            validAntennaCount = newValidAntennaCount;
            m_6596_();
            sync();
        }
        refreshActiveTargetFromStoredInput();
        refreshVisualBlockStates();
    }

    private void refreshActiveTargetFromStoredInput() {
        // Anything other than exactly six digits with valid antennas clears the target, and
        // storedInput stays as typed.
        if (!hasValidAntennas || storedInput.length() != 6) {
            clearActiveTarget();
            return;
        }
        RaftReceiverConfig.targetForCode(storedInput).ifPresentOrElse(target -> {
            // The same code with an equal target means nothing changed, and skipping here keeps
            // the per-tick call from syncing every tick. A code with no configured target clears
            // the active one.
            if (storedInput.equals(activeCode) && target.equals(activeTarget)) {
                return;
            }
            activeCode = storedInput;
            activeTarget = target;
            m_6596_();
            sync();
        }, this::clearActiveTarget);
    }

    private List<AntennaBlockEntity> findNearbyAntennas() {
        RaftReceiverConfig.ConfigValues config = RaftReceiverConfig.get();
        // The scan box is a square circumscribing the allowed radius around both footprint blocks
        // (one block wider than around the controller alone); the exact distance is checked
        // afterwards. The vertical extent has 4 blocks of slack and is at least 4.
        int radius = (int) Math.ceil(config.antennaMaxReceiverDistance()) + 1;
        // Example: a max receiver distance of 12.3 gives radius 14 and a vertical offset of 2
        // gives yRadius 6, so each scan reads 29 × 29 × 13 = 10,933 positions.
        int yRadius = Math.max(4, (int) Math.ceil(config.antennaMaxVerticalOffset()) + 4);
        List<AntennaBlockEntity> antennas = new ArrayList<>();

        BlockPos.m_121990_(f_58858_.m_7918_(-radius, -yRadius, -radius), f_58858_.m_7918_(radius, yRadius, radius))
            .forEach(pos -> {
                BlockState state = f_58857_.m_8055_(pos);
                // Only the bottom part of an antenna carries the block entity.
                if (!state.m_60713_(ModRegistry.ANTENNA.get()) || state.m_61143_(AntennaBlock.PART).offset() != 0) {
                    return;
                }
                // Bottom parts whose block entity is missing or of another type are skipped.
                if (f_58857_.m_7702_(pos) instanceof AntennaBlockEntity antenna) {
                    antennas.add(antenna);
                }
            });
        return antennas;
    }

    private boolean isNotTooCloseToAnotherReceiverValidAntenna(AntennaBlockEntity antenna, List<AntennaBlockEntity> receiverDistanceValid) {
        for (AntennaBlockEntity other : receiverDistanceValid) {
            // Reference inequality excludes the candidate itself. Example with a minimum of 3: two
            // antennas 2 blocks apart both fail, while a third that is 5 blocks from each passes.
            if (antenna != other && !isValidAntennaDistance(antenna, other)) {
                return false;
            }
        }
        return true;
    }

    private boolean isValidReceiverDistance(AntennaBlockEntity antenna) {
        RaftReceiverConfig.ConfigValues config = RaftReceiverConfig.get();
        BlockPos antennaPos = antenna.m_58899_();
        double horizontal = horizontalDistanceToReceiverFootprint(antennaPos);
        // The vertical offset is measured only between the controller and the antenna's bottom
        // block, and all three bounds are inclusive.
        int vertical = Math.abs(f_58858_.m_123342_() - antennaPos.m_123342_());
        return horizontal >= config.antennaMinReceiverDistance()
            && horizontal <= config.antennaMaxReceiverDistance()
            && vertical <= config.antennaMaxVerticalOffset();
    }

    private boolean isValidAntennaDistance(AntennaBlockEntity first, AntennaBlockEntity second) {
        return horizontalDistance(first.m_58899_(), second.m_58899_()) >= RaftReceiverConfig.get().antennaMinAntennaDistance();
    }

    private static double horizontalDistance(BlockPos first, BlockPos second) {
        double dx = first.m_123341_() - second.m_123341_();
        double dz = first.m_123343_() - second.m_123343_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private double horizontalDistanceToReceiverFootprint(BlockPos antennaPos) {
        Direction facing = facing();
        BlockPos right = ReceiverBlock.getRightPos(f_58858_, facing);
        // Distance to the nearer of the two footprint blocks.
        return Math.min(horizontalDistance(f_58858_, antennaPos), horizontalDistance(right, antennaPos));
    }

    private boolean refreshSyncedConfigData() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return false;
        }
        RaftReceiverConfig.ConfigValues config = RaftReceiverConfig.get();
        // Copies the config into insertion-ordered, unmodifiable collections so that the equality
        // checks below compare contents against a stable snapshot.
        Map<String, TargetCoordinate> codeTargets = Collections.unmodifiableMap(new LinkedHashMap<>(config.codes()));
        Set<String> hiddenTypes = Collections.unmodifiableSet(new LinkedHashSet<>(config.radarTypeBlacklist()));
        // Any difference in the four values replaces all of them; Double.compare treats two NaN
        // radii as equal instead of always changed.
        boolean changed = nearbySignalDetectionEnabled != config.nearbySignalDetectionEnabled()
            || Double.compare(nearbySignalDetectionRadius, config.nearbySignalDetectionRadius()) != 0
            || !radarTypeBlacklist.equals(hiddenTypes)
            || !syncedCodeTargets.equals(codeTargets);
        if (changed) {
            nearbySignalDetectionEnabled = config.nearbySignalDetectionEnabled();
            nearbySignalDetectionRadius = config.nearbySignalDetectionRadius();
            radarTypeBlacklist = hiddenTypes;
            syncedCodeTargets = codeTargets;
            m_6596_();
        }
        // Marks the entity but leaves syncing to the caller, and returns false on the client or
        // without a level.
        return changed;
    }

    private double receiverCenterX() {
        BlockPos right = ReceiverBlock.getRightPos(f_58858_, facing());
        // Midpoint of the two block centres: controller x 10 and right block x 11 give (10.5 +
        // 11.5) / 2 = 11.0, and equal x gives 10.5.
        return (f_58858_.m_123341_() + 0.5D + right.m_123341_() + 0.5D) * 0.5D;
    }

    private double receiverCenterZ() {
        BlockPos right = ReceiverBlock.getRightPos(f_58858_, facing());
        return (f_58858_.m_123343_() + 0.5D + right.m_123343_() + 0.5D) * 0.5D;
    }

    private static String sanitizeInput(String input) {
        // Keeps ASCII digits in order and stops at six, so "12-34a5678" becomes "123456" and input
        // with no digits becomes empty.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length() && builder.length() < 6; i++) {
            char c = input.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public void sync() {
        if (f_58857_ != null) {
            // The config snapshot and block states are brought up to date before m_7260_ is
            // called.
            refreshSyncedConfigData();
            refreshVisualBlockStates();
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public void refreshVisualBlockStates() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        boolean codeLit = codeStatus() == CODE_STATUS_VALID;
        // Clamped to 0..3 because a loaded count is not range-checked.
        int indicators = Math.max(0, Math.min(3, validAntennaCount));
        Direction facing = facing();
        BlockPos right = ReceiverBlock.getRightPos(f_58858_, facing);
        // The four footprint blocks: the controller, the right block, and m_7494_ of each.
        for (BlockPos partPos : new BlockPos[] {
            f_58858_,
            f_58858_.m_7494_(),
            right,
            right.m_7494_()
        }) {
            BlockState state = f_58857_.m_8055_(partPos);
            // Positions holding another block, or a state without both properties, are skipped so
            // a broken footprint is left alone; unchanged states are not rewritten.
            if (!state.m_60713_(ModRegistry.RECEIVER.get()) || !state.m_61138_(ReceiverBlock.CODE_LIT) || !state.m_61138_(ReceiverBlock.INDICATOR_COUNT)) {
                continue;
            }
            BlockState updated = state
                .m_61124_(ReceiverBlock.CODE_LIT, codeLit)
                .m_61124_(ReceiverBlock.INDICATOR_COUNT, indicators);
            if (!updated.equals(state)) {
                f_58857_.m_7731_(partPos, updated, 3);
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("ActiveCode", activeCode);
        tag.m_128359_("StoredInput", storedInput);
        tag.m_128379_("HasValidAntennas", hasValidAntennas);
        tag.m_128405_("ValidAntennaCount", validAntennaCount);
        // No ActiveTarget key is written when none is set, and the synced config fields go only
        // into the update tag.
        if (activeTarget != null) {
            tag.m_128365_("ActiveTarget", activeTarget.save());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        activeCode = tag.m_128461_("ActiveCode");
        // Without a StoredInput key, the input falls back to the active code.
        storedInput = tag.m_128441_("StoredInput") ? tag.m_128461_("StoredInput") : activeCode;
        hasValidAntennas = tag.m_128471_("HasValidAntennas");
        validAntennaCount = tag.m_128451_("ValidAntennaCount");
        activeTarget = tag.m_128441_("ActiveTarget") ? TargetCoordinate.load(tag.m_128469_("ActiveTarget")) : null;
        // Synced fields whose keys are absent keep their values, except the code-target map, which
        // is emptied.
        loadSyncedConfigData(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        // The snapshot is refreshed before the tag is built, so the config values added on top of
        // the m_187482_ tag are current at that moment.
        refreshSyncedConfigData();
        CompoundTag tag = m_187482_();
        saveSyncedConfigData(tag);
        return tag;
    }

    private void saveSyncedConfigData(CompoundTag tag) {
        tag.m_128379_("NearbySignalDetectionEnabled", nearbySignalDetectionEnabled);
        tag.m_128347_("NearbySignalDetectionRadius", nearbySignalDetectionRadius);

        ListTag hiddenTypeEntries = new ListTag();
        for (String type : radarTypeBlacklist) {
            hiddenTypeEntries.add(StringTag.m_129297_(type));
        }
        tag.m_128365_("RadarTypeBlacklist", hiddenTypeEntries);

        ListTag entries = new ListTag();
        // Each target is stored as its own saved tag with an added Code key, in map order.
        for (Map.Entry<String, TargetCoordinate> entry : syncedCodeTargets.entrySet()) {
            CompoundTag targetTag = entry.getValue().save();
            targetTag.m_128359_("Code", entry.getKey());
            entries.add(targetTag);
        }
        tag.m_128365_("SyncedCodeTargets", entries);
    }

    private void loadSyncedConfigData(CompoundTag tag) {
        if (tag.m_128441_("NearbySignalDetectionEnabled")) {
            nearbySignalDetectionEnabled = tag.m_128471_("NearbySignalDetectionEnabled");
        }
        if (tag.m_128441_("NearbySignalDetectionRadius")) {
            nearbySignalDetectionRadius = tag.m_128459_("NearbySignalDetectionRadius");
        }
        if (tag.m_128441_("RadarTypeBlacklist")) {
            // 8 is the string tag type
            ListTag hiddenTypeEntries = tag.m_128437_("RadarTypeBlacklist", 8);
            Set<String> hiddenTypes = new LinkedHashSet<>();
            for (int i = 0; i < hiddenTypeEntries.size(); i++) {
                hiddenTypes.add(hiddenTypeEntries.m_128778_(i));
            }
            radarTypeBlacklist = Collections.unmodifiableSet(hiddenTypes);
        }

        if (!tag.m_128441_("SyncedCodeTargets")) {
            syncedCodeTargets = Collections.emptyMap();
            return;
        }

        // 10 is the compound tag type
        ListTag entries = tag.m_128437_("SyncedCodeTargets", 10);
        Map<String, TargetCoordinate> loaded = new LinkedHashMap<>();
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entryTag = entries.m_128728_(i);
            String code = entryTag.m_128461_("Code");
            // Entries whose code fails RaftReceiverConfig.isValidCode are dropped, and the rest
            // keep their list order.
            if (RaftReceiverConfig.isValidCode(code)) {
                loaded.put(code, TargetCoordinate.load(entryTag));
            }
        }
        syncedCodeTargets = Collections.unmodifiableMap(loaded);
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public Component statusComponent() {
        // Missing antennas take precedence over a missing target; otherwise the coordinates are
        // shown as literal text rather than a translation key.
        if (!hasValidAntennas) {
            return Component.m_237115_("message.raft_receiver.no_valid_antennas");
        }
        if (activeTarget == null) {
            return Component.m_237115_("message.raft_receiver.no_target");
        }
        return Component.m_237113_(activeTarget.formatCoordinates());
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
