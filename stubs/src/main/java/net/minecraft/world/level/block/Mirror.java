// Stand-in for Minecraft's Mirror: a flip across the z axis (LEFT_RIGHT) or the x axis (FRONT_BACK), as a rotation of a direction.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    public Rotation m_54846_(Direction direction) {
        int step = this == LEFT_RIGHT ? direction.stepZ : this == FRONT_BACK ? direction.stepX : 0;
        return step == 0 ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }
}
