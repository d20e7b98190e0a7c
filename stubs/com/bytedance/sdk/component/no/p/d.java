// Stand-in for com.bytedance.sdk.component.no.p.d (the ad SDK's task run once an animation is
// loaded).
package com.bytedance.sdk.component.no.p;

public interface d {
    void dq();
}
