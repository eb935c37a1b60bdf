// Stand-in for Minecraft's LivingEntity: what may place a block.
package net.minecraft.world.entity;

public abstract class LivingEntity {
}
