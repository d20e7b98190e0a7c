// Stand-in for com.bytedance.sdk.component.no.ox.dq (the ad SDK's animation description): its
// type name (dq) and its string parameters (ox).
package com.bytedance.sdk.component.no.ox;

import java.util.Map;

public class dq {
    private final String name;
    private final Map<String, String> params;

    public dq(String name, Map<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String dq() {
        return name;
    }

    public Map<String, String> ox() {
        return params;
    }
}
