// Stand-in for com.bytedance.sdk.openadsdk.api.plugin.dq_2 (the ad SDK's plug-in context wrapper,
// through which its components open their files and databases): here it hands every call on to
// the wrapped context.
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;
import android.content.ContextWrapper;

public class dq_2 extends ContextWrapper {
    public dq_2(Context base) {
        super(base);
    }
}
