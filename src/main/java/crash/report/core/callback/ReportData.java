package crash.report.core.callback;

import java.util.List;
import java.util.Map;

/**
 * Read-only view of one report's name, version, path, tags, extras, attributes and counters.
 */
public interface ReportData {
    String getName();

    Map<String, Object> getExtras();

    List<String> getTags();

    Map<String, Object> getAttributes();

    String getVersion();

    String getPath();

    Map<String, Integer> getCounters();

    /** The app's common parameters, sent with every report; may be null. */
    Map<String, Object> getCommonParams();

    /** The device id the app knows, or null or "0" when it has none yet. */
    String getDeviceId();
}
