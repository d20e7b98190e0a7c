/*
 * Holds -1, the value meaning no limit for timers and waits.
 */
package app.forms.compat.runtime.system.threading;

public class TimeoutConstants {
    public static int infinite = -1;
}
