// Stand-in for com.bytedance.sdk.openadsdk.api.plugin.d_2 (the ad SDK's plug-in helper): its d()
// opens a SharedPreferences file, here straight from the context.
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public final class d_2 {
    public static SharedPreferences d(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
