package crash.context.assembly;

import android.content.Context;

/**
 * Parameters that CrashContextAssembly builds once and shares with every crash context it
 * creates: the time the assembly was set up, which each context stamps on its crash info.
 */
class AuthParams {
    /**
     * Milliseconds since the epoch, fixed at construction.
     */
    private final long timestamp;

    AuthParams(Context context) {
        // Taken when the assembly is initialised, so every report of this run carries the same
        // value.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Returns the same value on every call for this instance.
     */
    long getTimestamp() {
        return timestamp;
    }
}
