/*
 * Routes optional debug messages to log4j, reaching it only through reflection so the library need
 * not be on the classpath. The static initializer decides once, at class load, whether logging is
 * on. The debug system property, or the environment variable of the same name when the property is
 * absent, must equal "enabled" in any case. The log4j Logger class, its methods and a logger must
 * also all resolve. Both logging methods return at once when logging is off and discard any
 * exception from the reflective call.
 */
package app.forms.drawing.imaging.metafile.core.diagnostics;

import java.lang.reflect.Method;

/**
 * Optional debug logging through log4j, enabled by the "aspose.debug" system property or environment variable.
 */
public final class AnimationRenderer {
    private static boolean enabled;
    private static Object logger;
    private static Method getLoggerMethod;
    private static Method debugMethod;
    private static Method debugThrowableMethod;

    static {
        try {
            String property = System.getProperty("aspose.debug");
            if (property == null) {
                property = System.getenv("aspose.debug");
            }
            // equalsIgnoreCase returns false for a null argument, so an unset property and
            // variable leave logging off.
            enabled = "enabled".equalsIgnoreCase(property);
        } catch (Exception ignored) {
            enabled = false;
        }

        if (enabled) {
            try {
                Class<?> loggerClass = Class.forName("org.apache.log4j.Logger");
                getLoggerMethod = loggerClass.getMethod("getLogger", String.class);
                debugMethod = loggerClass.getMethod("debug", Object.class);
                debugThrowableMethod = loggerClass.getMethod("debug", Object.class, Throwable.class);
                logger = getLoggerMethod.invoke(null, "Aspose");
            } catch (Exception ignored) {
                enabled = false;
            }
        }

        // Keeps logging off if getLogger returned null, so the logging methods never invoke on a
        // null logger.
        enabled &= logger != null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String message) {
        if (!isEnabled()) {
            return;
        }
        try {
            debugMethod.invoke(logger, message);
        } catch (Exception ignored) {
            // Logging failures are ignored.
        }
    }

    public static void debugWithThrowable(String message, Throwable throwable) {
        if (!isEnabled()) {
            return;
        }
        try {
            debugThrowableMethod.invoke(logger, message, throwable);
        } catch (Exception ignored) {
            // Logging failures are ignored.
        }
    }

    public abstract static class AbstractHolder {
    }
}
