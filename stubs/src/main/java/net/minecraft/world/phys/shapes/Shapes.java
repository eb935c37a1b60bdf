// Stand-in for Minecraft's Shapes: makes and joins box-list shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private Shapes() {
    }

    public static VoxelShape m_83040_() {
        return new VoxelShape(List.of());
    }

    public static VoxelShape m_83144_() {
        return m_83048_(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D);
    }

    /**
     * Swapped corners are reordered here, while Minecraft's Shapes throws on them.
     */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return m_83064_(new AABB(x1, y1, z1, x2, y2, z2));
    }

    public static VoxelShape m_83064_(AABB box) {
        return new VoxelShape(List.of(box));
    }

    public static VoxelShape m_83113_(VoxelShape first, VoxelShape second, BooleanOp op) {
        return m_83148_(first, second, op).m_83296_();
    }

    public static VoxelShape m_83148_(VoxelShape first, VoxelShape second, BooleanOp op) {
        // Minecraft joins with any BooleanOp; here anything but OR throws.
        if (op != BooleanOp.f_82695_) {
            throw new UnsupportedOperationException("Only OR joins are supported");
        }
        List<AABB> boxes = new ArrayList<>(first.m_83299_());
        boxes.addAll(second.m_83299_());
        return new VoxelShape(boxes);
    }
}
