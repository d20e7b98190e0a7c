/*
 * Holds upload settings with fixed defaults: reporting on, one retry, a max-bytes value of 512,
 * debug and encryption off, and separate endpoints for crash and session data. The class has no
 * setters, so each getter returns its field's initial value.
 */
package crash.context.thread;

public class UploadConfig {

    private boolean reportEnabled = true;
    private String crashUrl = "https://apmplus.volces.com/apm/collect/crash";
    private String sessionUrl = "https://apmplus.volces.com/monitor/collect/c/session";
    private int maxBytes = 512;
    private int retryCount = 1;
    private boolean debugMode = false;
    private boolean encrypted = false;

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getCrashUrl() {
        return crashUrl;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    public String getSessionUrl() {
        return sessionUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }


}
