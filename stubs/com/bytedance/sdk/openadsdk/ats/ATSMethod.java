// Stand-in for com.bytedance.sdk.openadsdk.ats.ATSMethod (the ad SDK's plug-in API marker): the
// number of a method of an ATSApi interface. Only a marker; no ad service is behind it.
package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ATSMethod {
    int value();
}
