// Stand-in for com.bytedance.sdk.component.no.p.ox (the ad SDK's animation load listener).
package com.bytedance.sdk.component.no.p;

import com.bytedance.sdk.component.no.dq.dq_2;

public interface ox {
    void dq(dq_2 result);
}
