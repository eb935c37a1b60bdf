// Stand-in for Minecraft's Direction: the six block faces with their steps, turns and serialized names.
package net.minecraft.core;

import java.util.List;
import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    public final int stepX;
    public final int stepY;
    public final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int m_122429_() {
        return stepX;
    }

    public int m_122431_() {
        return stepZ;
    }

    public Direction m_122424_() {
        for (Direction direction : values()) {
            if (direction.stepX == -stepX && direction.stepY == -stepY && direction.stepZ == -stepZ) {
                return direction;
            }
        }
        throw new IllegalStateException();
    }

    public Direction m_122427_() {
        return turn(1);
    }

    public Direction m_122428_() {
        return turn(3);
    }

    private Direction turn(int quarterTurns) {
        List<Direction> clockwise = List.of(NORTH, EAST, SOUTH, WEST);
        int index = clockwise.indexOf(this);
        if (index < 0) {
            throw new IllegalStateException("Unable to get a horizontal turn of " + this);
        }
        return clockwise.get((index + quarterTurns) % 4);
    }

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
