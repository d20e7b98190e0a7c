package com.monitor.sdk.core.util;

/**
 * Plugin hook of the crash and monitor kit: CrashDispatcher hands it each uncaught throwable once
 * per configured plugin. The kit keeps no plugin code of its own, so the throwable is written to
 * the Android log under the kit's tag.
 */
public final class ColorSpace2 {
    private ColorSpace2() {
    }

    /**
     * Called once per configured plugin, so one throwable may be logged more than once.
     */
    public static void handle(Throwable error) {
        Logger2.logError(error);
    }
}
