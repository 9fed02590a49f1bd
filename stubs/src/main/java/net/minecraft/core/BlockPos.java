/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 pos) {
        return containing(pos.x, pos.y, pos.z);
    }

    /** Every position in the box with these two corners. */
    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        // Creates a new position for every cell in advance. Minecraft's betweenClosed instead
        // yields one mutable position that changes on each step, so callers there copy it with
        // immutable() before keeping it.
        List<BlockPos> all = new ArrayList<>();
        for (int x = Math.min(from.x, to.x); x <= Math.max(from.x, to.x); x++) {
            for (int y = Math.min(from.y, to.y); y <= Math.max(from.y, to.y); y++) {
                for (int z = Math.min(from.z, to.z); z <= Math.max(from.z, to.z); z++) {
                    all.add(new BlockPos(x, y, z));
                }
            }
        }
        return all;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos immutable() { return new BlockPos(x, y, z); }

    public MutableBlockPos mutable() { return new MutableBlockPos(x, y, z); }

    public double distSqr(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return "BlockPos{" + x + ", " + y + ", " + z + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos move(int dx, int dy, int dz) {
            x += dx;
            y += dy;
            z += dz;
            return this;
        }
    }
}
