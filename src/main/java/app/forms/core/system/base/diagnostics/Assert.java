package app.forms.core.system.base.diagnostics;

import lib.vendor.shaded.core.impl.support.logging.DebugLog.LogPlaceholder;

/**
 * Assertion helpers.
 */
public class Assert {

    /**
     * Creating the instance here ties DebugLevelImpl to class loading; the field is not read in
     * this class.
     */
    private final static LogPlaceholder levelProvider = new DebugLevelImpl();

    private static AssertLevel level;

    static {
        // The level is set to Full but neither assertTrue overload reads it; both always throw on
        // failure.
        level = AssertLevel.Full;
    }

    /**
     * Assert condition
     *
     * @param condition condition that must hold
     */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    /**
     * Assert condition
     *
     * @param condition condition that must hold
     * @param assertMessage message of the error thrown when the condition fails
     */
    public static void assertTrue(boolean condition, String assertMessage) {
        if (!condition) {
            throw new AssertionError(assertMessage);
        }
    }

    /**
     * Enumerates assertion levels
     *
     */
    public enum AssertLevel {
        None,
        Message,
        Full
    }
}
