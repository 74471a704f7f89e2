// Stand-in.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos relative(Direction direction) {
        return new BlockPos(getX + direction.stepX, getY + direction.stepY, getZ + direction.stepZ);
    }

    public double distSqr(BlockPos other) {
        return Math.pow(getX - other.getX, 2) + Math.pow(getY - other.getY, 2) + Math.pow(getZ - other.getZ, 2);
    }

    /**
     * Prints "[x, y, z]", not Minecraft's BlockPos{x=…, y=…, z=…} form.
     */
    @Override
    public String toString() { return "[" + getX + ", " + getY + ", " + getZ + "]"; }
}
