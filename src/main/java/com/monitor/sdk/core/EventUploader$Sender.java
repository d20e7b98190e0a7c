/*
 * Turns a crash report into UTF-8 JSON bytes on the caller's thread, then posts a Job to Action's
 * single background thread, which sends the bytes by HTTP POST and stops at the first 2xx answer.
 * Both public entry points take the same path through upload. The one UploadConfig lives as long
 * as the singleton and is read again at each check, so the retry count and crash address are
 * looked up on every try.
 */
package com.monitor.sdk.core;

import crash.context.thread.UploadConfig;
import com.monitor.sdk.common.thread.executor.Action;
import com.monitor.sdk.common.thread.executor.Job;
import com.monitor.sdk.core.util.Logger2;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends crash reports: each report is posted as JSON to the crash address of the upload config,
 * on the kit's background worker, with as many tries as the config allows. Nothing is sent when
 * reporting is off; a failed send is logged.
 */
public final class EventUploader$Sender {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built sender.
     */
    private static volatile EventUploader$Sender instance;
    private final UploadConfig config = new UploadConfig();

    private EventUploader$Sender() {
    }

    public static EventUploader$Sender getInstance() {
        if (instance == null) {
            synchronized (EventUploader$Sender.class) {
                if (instance == null) {
                    instance = new EventUploader$Sender();
                }
            }
        }
        return instance;
    }

    /** A crash the app reported itself. */
    public void uploadCustom(JSONObject report) {
        upload(report);
    }

    /** An uncaught crash. */
    public void uploadCrash(JSONObject report) {
        upload(report);
    }

    private void upload(final JSONObject report) {
        // Checked when the report is handed in, not when the job later runs.
        if (report == null || !config.isReportEnabled()) {
            return;
        }
        // Encoded once, so every try sends the same bytes, whatever happens to the report
        // afterwards.
        final byte[] body = report.toString().getBytes(StandardCharsets.UTF_8);
        Action.getInstance().post(new Job() {
            @Override
            public void run() {
                // At least one try: a retry count of 0 or below gives one, 3 gives three. A
                // non-2xx answer, or an IOException logged as a warning, moves straight to the
                // next try with no pause; any other exception ends the job and is logged by
                // Action.
                for (int attempt = 0; attempt < Math.max(1, config.getRetryCount()); attempt++) {
                    try {
                        if (post(config.getCrashUrl(), body)) {
                            return;
                        }
                    } catch (IOException e) {
                        Logger2.logWarning(e);
                    }
                }
            }
        });
    }

    private static boolean post(String address, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Only 200 to 299 counts as sent; 404 or 500 returns false and the loop tries again.
            return code >= 200 && code < 300;
        } finally {
            // In finally so the connection is released on failure as well as on success.
            connection.disconnect();
        }
    }
}
