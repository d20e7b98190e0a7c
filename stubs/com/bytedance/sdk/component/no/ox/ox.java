// Stand-in for com.bytedance.sdk.component.no.ox.ox (the ad SDK's factory of the animations run
// before (dq) and after (d) an animation). Without the SDK there are none: both lists are empty.
package com.bytedance.sdk.component.no.ox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ox {
    public List<dq> dq(dq animation, JSONObject data, Map<String, Object> extras) {
        return new ArrayList<>();
    }

    public List<dq> d(dq animation, JSONObject data, Map<String, Object> extras) {
        return new ArrayList<>();
    }
}
