/*
 * Optional debug logging that forwards messages to a log4j Logger found by reflection, so log4j is
 * needed only at run time. A static initializer decides once whether logging is on, and debug and
 * debugError do nothing unless it is.
 */
package lib.vendor.shaded.core.impl.support.logging;

import java.lang.reflect.Method;

public final class DebugLog
{
    public static abstract class LogPlaceholder
    {
    }

    private static boolean enabled;
    private static Object logger;
    private static Method getLoggerMethod;
    private static Method debugMethod;
    private static Method debugThrowableMethod;

    static
    {
        try
        {
            // Logging turns on only when the system property equals "enabled" ignoring case; a
            // missing property or a failed lookup leaves it off.
            enabled = "enabled".equalsIgnoreCase(System.getProperty("aspose.debug"));
        }
        catch (Exception ignored)
        {
        }

        if (enabled)
        {
            try
            {
                Class loggerClass = Class.forName("org.apache.log4j.Logger");
                getLoggerMethod = loggerClass.getMethod("getLogger", String.class);
                debugMethod = loggerClass.getMethod("debug", Object.class);
                debugThrowableMethod = loggerClass.getMethod("debug", Object.class, Throwable.class);
                logger = getLoggerMethod.invoke(null, "Aspose");
            }
            catch (Exception ignored)
            {
            }
        }
        // If log4j is absent or any reflective lookup fails, logger stays null and this turns
        // logging back off; logger is set only after all three methods are found, so the invoke
        // calls never run on a missing method.
        enabled &= (logger != null);
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void debug(String message)
    {
        if (isEnabled())
        {
            try
            {
                debugMethod.invoke(logger, message);
            }
            catch (Exception ignored)
            {
            }
        }
    }

    public static void debugError(String message, Throwable x)
    {
        if (isEnabled())
        {
            try
            {
                debugThrowableMethod.invoke(logger, message, x);
            }
            catch (Exception ignored)
            {
            }
        }
    }
}
