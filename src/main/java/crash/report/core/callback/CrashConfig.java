package crash.report.core.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the app sets up for crash handling: the plugins told of each uncaught throwable, and the
 * handler that may filter a crash out before it is reported.
 */
public class CrashConfig {
    /**
     * Copy-on-write lets plugins be added while a crash is iterating the list, without
     * ConcurrentModificationException.
     */
    private final List<Object> plugins = new CopyOnWriteArrayList<>();
    /**
     * Null until setExceptionHandler is called.
     */
    private ExceptionHandler exceptionHandler;

    /** The live plugin list; plugins added to it are seen by the next crash. */
    public List<Object> getPlugins() {
        return plugins;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }
}
