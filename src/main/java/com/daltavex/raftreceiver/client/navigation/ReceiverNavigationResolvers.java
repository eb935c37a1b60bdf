/*
 * Picks a receiver's navigation pose and measures the distance and bearing from it to the
 * receiver's active target. Registered resolvers are tried newest first, and the first non-empty
 * answer wins. If none answers, the pose is built from the receiver's block position and facing.
 * Target blocks are measured from their center point against the pose's center and axes.
 */
package com.daltavex.raftreceiver.client.navigation;

import com.daltavex.raftreceiver.block.ReceiverBlock;
import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.block.entity.TargetCoordinate;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ReceiverNavigationResolvers {
    /**
     * Copy-on-write lets register insert while resolve iterates, and each loop works over a
     * snapshot.
     */
    private static final List<ReceiverNavigationResolver> RESOLVERS = new CopyOnWriteArrayList<>();

    private ReceiverNavigationResolvers() {
    }

    // Later registrations take precedence over earlier ones.
    public static void register(ReceiverNavigationResolver resolver) {
        RESOLVERS.add(0, resolver);
    }

    public static ReceiverNavigationPose resolve(ReceiverBlockEntity receiver, float partialTick) {
        for (ReceiverNavigationResolver resolver : RESOLVERS) {
            Optional<ReceiverNavigationPose> resolved = resolver.resolve(receiver, partialTick);
            if (resolved.isPresent()) {
                return resolved.get();
            }
        }

        return vanillaPose(receiver);
    }

    public static double distanceToTarget(ReceiverBlockEntity receiver, ReceiverNavigationPose pose) {
        TargetCoordinate target = receiver.activeTarget();
        Level level = receiver.m_58904_();
        // Returns -1.0 as a marker when there is no target, no level, or the target lies in a
        // different dimension.
        if (target == null || level == null || !level.m_46472_().m_135782_().equals(target.dimension())) {
            return -1.0;
        }

        return distanceToCoordinate(target, pose);
    }

    public static float targetAngleRadians(ReceiverBlockEntity receiver, ReceiverNavigationPose pose) {
        TargetCoordinate target = receiver.activeTarget();
        Level level = receiver.m_58904_();
        if (target == null || level == null || !level.m_46472_().m_135782_().equals(target.dimension())) {
            return 0.0F;
        }

        return angleToCoordinate(target, pose);
    }

    public static double distanceToCoordinate(TargetCoordinate target, ReceiverNavigationPose pose) {
        Vec3 delta = targetCenter(target).m_82546_(pose.center());
        // The config picks either the m_82553_ value or the horizontal X/Z distance, which ignores
        // Y; for example, delta (3, 10, 4) gives 5 horizontally.
        return RaftReceiverConfig.get().useThreeDimensionalDistance()
                ? delta.m_82553_()
                : Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
    }

    public static float angleToCoordinate(TargetCoordinate target, ReceiverNavigationPose pose) {
        Vec3 delta = targetCenter(target).m_82546_(pose.center());
        double localRight = delta.m_82526_(pose.right());
        double localForward = delta.m_82526_(pose.forward());
        // The offset's m_82526_ values against the right and forward axes feed atan2(right,
        // forward). Zero right gives 0, and equal right and forward components give π/4.
        return (float) Math.atan2(localRight, localForward);
    }

    private static ReceiverNavigationPose vanillaPose(ReceiverBlockEntity receiver) {
        BlockPos base = receiver.m_58899_();
        Direction facing = receiver.facing();
        Direction rightDirection = facing.m_122427_();
        BlockPos right = ReceiverBlock.getRightPos(base, facing);
        // The center is the midpoint of the base block's center and the center of the getRightPos
        // block, at the base's mid height. For example, base (0,64,0) with right (1,64,0) gives
        // (1.0, 64.5, 0.5).
        Vec3 center = new Vec3(
                (base.m_123341_() + 0.5 + right.m_123341_() + 0.5) * 0.5,
                base.m_123342_() + 0.5,
                (base.m_123343_() + 0.5 + right.m_123343_() + 0.5) * 0.5
        );
        // Both axes are flat in Y, built from the X and Z steps of facing and of its m_122427_
        // direction.
        Vec3 forward = new Vec3(facing.m_122429_(), 0.0, facing.m_122431_());
        Vec3 rightVector = new Vec3(rightDirection.m_122429_(), 0.0, rightDirection.m_122431_());
        return new ReceiverNavigationPose(center, forward, rightVector);
    }

    private static Vec3 targetCenter(TargetCoordinate target) {
        BlockPos pos = target.pos();
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }
}
