/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z), SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    private final int dx;
    private final int dy;
    private final int dz;
    private final Axis axis;

    Direction(int dx, int dy, int dz, Axis axis) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.axis = axis;
    }

    public Axis getAxis() {
        return axis;
    }

    /** The direction of a unit step, or null for any other step. */
    public static Direction fromDelta(int dx, int dy, int dz) {
        for (Direction d : values()) {
            if (d.dx == dx && d.dy == dy && d.dz == dz) return d;
        }
        return null;
    }

    public enum Axis { X, Y, Z }
}
