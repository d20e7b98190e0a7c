// Stand-in for com.bytedance.sdk.openadsdk.ats.ATSApi (the ad SDK's plug-in API marker): names
// the service an interface stands for. Only a marker; no ad service is behind it.
package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ATSApi {
    String value();
}
