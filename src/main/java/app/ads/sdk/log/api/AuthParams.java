/*
 * Declares a logging interface registered under the "alog" key of the ATS annotations, with an
 * init method that takes a Context and a JSONObject config, plus overloads of error, debug, info,
 * warn and verbose. Each method carries its own numeric id, and no two methods share one.
 */
package app.ads.sdk.log.api;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ats.ATSApi;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;

import org.json.JSONObject;

@ATSApi("alog")
public interface AuthParams {

    @ATSMethod(1)
    public void init(Context context, JSONObject config);

    /**
     * The five error overloads share one name, but each carries its own id: 3, 4, 5, 6 and 13.
     */
    @ATSMethod(3)
    public void error();

    @ATSMethod(4)
    public void error(int i);

    @ATSMethod(5)
    public void error(Context context, String tag, String message);

    @ATSMethod(6)
    public void error(String message);

    @ATSMethod(7)
    public void debug();

    @ATSMethod(9)
    public void debug(String tag, String message);

    @ATSMethod(10)
    public void info(String tag, String message);

    @ATSMethod(11)
    public void warn(String tag, String message);

    @ATSMethod(13)
    public void error(String tag, String message, Throwable throwable);

    @ATSMethod(14)
    public void verbose(String tag, String message);

    @ATSMethod(15)
    public void debug(String tag, String message, Throwable throwable);

    @ATSMethod(16)
    public void debug(String tag, Throwable throwable);

    @ATSMethod(17)
    public void info();
}
