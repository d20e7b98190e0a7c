// Stand-in for com.bytedance.sdk.component.no.dq.d (the ad SDK's animation loader, built through
// its nested builder dq: type, config, listener). The SDK's animation service is not here: run()
// (dq) hands the listener at once a result that names the requested type and carries the config.
package com.bytedance.sdk.component.no.dq;

import com.bytedance.sdk.component.no.p.ox;

import org.json.JSONObject;

public class d {
    private final String type;
    private final JSONObject config;
    private final ox listener;

    d(String type, JSONObject config, ox listener) {
        this.type = type;
        this.config = config;
        this.listener = listener;
    }

    /** Loads: the listener gets the result. */
    public void dq() {
        if (listener != null) {
            listener.dq(new dq_2(type, config));
        }
    }

    /** Builder: the animation type, then the config and the listener. */
    public static class dq {
        private final String type;
        private JSONObject config;
        private ox listener;

        public dq(String type) {
            this.type = type;
        }

        public dq d(JSONObject config) {
            this.config = config;
            return this;
        }

        public dq dq(ox listener) {
            this.listener = listener;
            return this;
        }

        public d dq() {
            return new d(type, config, listener);
        }
    }
}
