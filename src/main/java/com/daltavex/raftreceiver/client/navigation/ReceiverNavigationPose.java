/*
 * Holds a navigation center plus forward and right axes, each axis passed through m_82541_.
 */
package com.daltavex.raftreceiver.client.navigation;

import net.minecraft.world.phys.Vec3;

public record ReceiverNavigationPose(Vec3 center, Vec3 forward, Vec3 right) {
    public ReceiverNavigationPose {
        forward = forward.m_82541_();
        right = right.m_82541_();
    }
}
