// Stand-in.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    private double targetX, targetY, targetZ, speedModifier;
    private boolean done = true;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always true here; Minecraft returns false when it finds no path to the target.
     */
    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speedModifier;
        done = false;
        return true;
    }

    public void stop() { done = true; }
    public boolean isDone() { return done; }

    public void tick() {
        if (!done) {
            double dx = targetX - mob.getX(), dy = targetY - mob.getY(), dz = targetZ - mob.getZ();
            double part = Math.min(1, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier
                    / Math.sqrt(dx * dx + dy * dy + dz * dz));
            mob.setPos(mob.getX() + dx * part, mob.getY() + dy * part, mob.getZ() + dz * part);
            done = part == 1;
        }
    }
}
