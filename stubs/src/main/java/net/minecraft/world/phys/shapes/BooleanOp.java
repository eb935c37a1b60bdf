// Stand-in for Minecraft's BooleanOp: the ways shapes are joined; the mod joins with OR only.
package net.minecraft.world.phys.shapes;

public final class BooleanOp {
    public static final BooleanOp f_82695_ = new BooleanOp();

    private BooleanOp() {
    }
}
