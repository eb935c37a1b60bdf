// Stand-in for Minecraft's CollisionContext: who asks for a shape; the mod's shapes don't depend on it.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
