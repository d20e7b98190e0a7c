// Stand-in for blankj utilcode's com.blankj.utilcode.util.Utils: the running Application, which
// the other utilities use for resources, toasts and files.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    /** The process's current application. */
    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return app;
    }
}
