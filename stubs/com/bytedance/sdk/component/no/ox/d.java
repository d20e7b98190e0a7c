// Stand-in for com.bytedance.sdk.component.no.ox.d (the ad SDK's registry that gives the animation
// factory for a config, through its INSTANCE): here one plain factory serves every config.
package com.bytedance.sdk.component.no.ox;

import org.json.JSONObject;

public enum d {
    INSTANCE;

    private final ox factory = new ox();

    public ox dq(JSONObject config) {
        return factory;
    }
}
