// Stand-in.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    public void tick() {
        availableGoals.stream().filter(goal -> goal.running && !goal.getGoal().canContinueToUse()).forEach(WrappedGoal::stop);
        lockedFlags.values().removeIf(goal -> !goal.running);
        for (WrappedGoal goal : availableGoals) {
            // A lower-priority holder always yields its flag here, with no isInterruptable check
            // as in Minecraft.
            if (!goal.running && goal.getGoal().getFlags().stream().allMatch(flag ->
                    !lockedFlags.containsKey(flag) || lockedFlags.get(flag).priority > goal.priority) && goal.getGoal().canUse()) {
                goal.getGoal().getFlags().forEach(flag -> {
                    WrappedGoal holder = lockedFlags.put(flag, goal);
                    if (holder != null) {
                        holder.stop();
                    }
                });
                goal.running = true;
                goal.getGoal().start();
            }
        }
        availableGoals.stream().filter(goal -> goal.running).forEach(goal -> goal.getGoal().tick());
    }
}
