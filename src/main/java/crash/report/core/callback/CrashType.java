package crash.report.core.callback;

/**
 * The kinds of crash the reporter tells apart; getName gives the label written into a report.
 */
public enum CrashType {
    JAVA("java"),
    CUSTOM_JAVA("custom_java"),
    ANR("anr");

    /**
     * The label written into a report, e.g. "custom_java" for CUSTOM_JAVA.
     */
    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
