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
}
