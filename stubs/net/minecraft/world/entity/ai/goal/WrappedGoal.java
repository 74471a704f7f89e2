// Stand-in.
package net.minecraft.world.entity.ai.goal;

/**
 * Unlike Minecraft's, this does not extend Goal.
 */
public class WrappedGoal {
    final int priority;
    private final Goal goal;
    boolean running;

    WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public Goal getGoal() { return goal; }

    void stop() {
        if (running) {
            running = false;
            goal.stop();
        }
    }
}
