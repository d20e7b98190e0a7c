/*
 * Collects the parts a crash reporter calls on: per-crash-type parameter providers, one shared
 * parameter map, an optional exception handler and listener lists. Getters hand out the live
 * collections, so callers and the package-private setters share state.
 */
package crash.report.core.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {
    private Map<CrashType, List<ParamsProvider>> providers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();
    /**
     * CopyOnWriteArrayList lets callers iterate a snapshot while other threads add or remove
     * entries.
     */
    private final List<Object> pendingCallbacks = new CopyOnWriteArrayList<>();
    private final List<Object> observers = new CopyOnWriteArrayList<>();
    private final List<Object> extraCallbacks = new CopyOnWriteArrayList<>();
    private final List<Object> closeListeners = new CopyOnWriteArrayList<>();
    private ExceptionHandler errorHandler = null;

    /**
     * putParams writes into this same map, so a caller holding it sees later merges.
     */
    public Map<String, String> getParams() {
        return params;
    }

    @NonNull
    public List<Object> getObservers() {
        return observers;
    }

    /**
     * Returns null, not an empty list, when no providers exist for that type.
     */
    @Nullable
    public List<ParamsProvider> getProviders(CrashType type) {
        return providers.get(type);
    }

    /**
     * putAll overwrites any existing value for a repeated key.
     */
    void putParams(Map<? extends String, ? extends String> map) {
        this.params.putAll(map);
    }

    void setErrorHandler(ExceptionHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Nullable
    public ExceptionHandler getErrorHandler() {
        return errorHandler;
    }

    @NonNull
    public List<Object> getCloseListeners() {
        return closeListeners;
    }
}
