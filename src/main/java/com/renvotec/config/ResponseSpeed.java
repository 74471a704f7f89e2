package com.renvotec.config;

/**
 * Defines response speed presets for AI boyfriend reactions.
 * Fast = more responsive, more API calls
 * Slow = saves API costs, might feel delayed
 */
public enum ResponseSpeed {
    SLOW("Slow (Saves API costs)", 1.0, 10.0, 3.0),      // 1-10s window, wait 3s
    MEDIUM("Medium (Balanced)", 0.5, 5.0, 1.5),           // 0.5-5s window, wait 1.5s (default)
    FAST("Fast (Most responsive)", 0.2, 2.0, 0.5);        // 0.2-2s window, wait 0.5s

    private final String displayName;
    private final double minDelay;
    private final double maxDelay;
    private final double defaultDelay;

    /**
     * Delays are in seconds and keep min ≤ default ≤ max; MEDIUM, for example, waits 1.5 within
     * 0.5 to 5. ClientConfig's comments repeat these numbers, so they must be changed there too.
     */
    ResponseSpeed(String displayName, double minDelay, double maxDelay, double defaultDelay) {
        this.displayName = displayName;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.defaultDelay = defaultDelay;
    }

    public double getMinDelay() {
        return minDelay;
    }

    public double getMaxDelay() {
        return maxDelay;
    }

    public double getDefaultDelay() {
        return defaultDelay;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
