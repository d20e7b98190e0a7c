package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL;

/**
 * The runtime's clock, one shared instance: the current time in milliseconds since 1970-01-01
 * UTC, the same scale as System.currentTimeMillis, so its readings can be compared with times
 * taken from there.
 */
public final class ExceptionUtil {

    /**
     * Built eagerly when the class is initialised, so getInstance needs no lock and never returns
     * null.
     */
    private static final ExceptionUtil instance = new ExceptionUtil();

    /**
     * Private, so the shared instance is the only one.
     */
    private ExceptionUtil() {
    }

    /** The shared clock. */
    public static ExceptionUtil getInstance() {
        return instance;
    }

    /** The current time in milliseconds since 1970-01-01 UTC. */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
