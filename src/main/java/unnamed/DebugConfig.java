/*
 * A single static flag, false at start; the class cannot be instantiated.
 */
package unnamed;

/**
 * Switches the push client's verbose logging (packet dumps, alarm times) on or off.
 */
public final class DebugConfig {
    public static boolean enabled = false;

    private DebugConfig() {
    }
}
