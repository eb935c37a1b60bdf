// Stand-in for Minecraft's VoxelShape: a block's shape as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /**
     * This stub returns boxes as given; Minecraft rebuilds them from its voxel grid.
     */
    public List<AABB> m_83299_() {
        return boxes;
    }

    /**
     * Drops repeated boxes and boxes that lie inside another one.
     */
    public VoxelShape m_83296_() {
        List<AABB> kept = new ArrayList<>(new LinkedHashSet<>(boxes));
        kept.removeIf(box -> kept.stream().anyMatch(other -> other != box && other.encloses(box)));
        return new VoxelShape(kept);
    }
}
