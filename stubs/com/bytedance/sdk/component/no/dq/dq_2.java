// Stand-in for com.bytedance.sdk.component.no.dq.dq_2 (the ad SDK's loaded animation result): the
// animation of the requested type with no parameters (mn), the config it was loaded with (p), and
// dq(task), which runs the task that was waiting for the result.
package com.bytedance.sdk.component.no.dq;

import com.bytedance.sdk.component.no.p.d;

import java.util.Collections;

import org.json.JSONObject;

public class dq_2 {
    private final String type;
    private final JSONObject config;

    public dq_2(String type, JSONObject config) {
        this.type = type;
        this.config = config;
    }

    public com.bytedance.sdk.component.no.ox.dq mn() {
        return new com.bytedance.sdk.component.no.ox.dq(type, Collections.<String, String>emptyMap());
    }

    public JSONObject p() {
        return config;
    }

    public void dq(d task) {
        if (task != null) {
            task.dq();
        }
    }
}
