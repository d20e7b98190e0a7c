/*
 * Supplies extra string parameters for one crash type, or null when it has none.
 */
package crash.report.core.callback;

import androidx.annotation.Nullable;

import java.util.Map;

public interface ParamsProvider {
    @Nullable
    Map<? extends String, ? extends String> getParams(CrashType crashType);
}
