/*
 * Supplies a receiver's navigation pose for a partial tick, or empty to let other resolvers try.
 */
package com.daltavex.raftreceiver.client.navigation;

import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;

import java.util.Optional;

@FunctionalInterface
public interface ReceiverNavigationResolver {
    Optional<ReceiverNavigationPose> resolve(ReceiverBlockEntity receiver, float partialTick);
}
