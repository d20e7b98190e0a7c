// Stands in for com.frank.ffmpeg.handler.FFmpegHandler (FFmpegAndroid): runs an FFmpeg command
// line with the system's ffmpeg binary (/usr/bin/ffmpeg) in a separate process and reports
// begin, progress (parsed from ffmpeg's "Duration:" and "time=" output), messages and the end.
package com.frank.ffmpeg.handler;

import android.os.Handler;

import com.frank.ffmpeg.listener.OnHandleListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegHandler {
    /** The ffmpeg binary used in place of the library's bundled one. */
    public static String FFMPEG_BINARY = "/usr/bin/ffmpeg";

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /** The handler is not used: the listener hears from the thread that runs the command. */
    public FFmpegHandler(Handler handler) {
    }

    /**
     * Runs the command and returns when ffmpeg has ended. The first word "ffmpeg" is replaced by
     * the system binary; -nostdin is added so the process never waits for input.
     */
    public int executeSync(String[] commandLine, OnHandleListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList(commandLine));
        if (!cmd.isEmpty() && "ffmpeg".equals(cmd.get(0))) {
            cmd.set(0, FFMPEG_BINARY);
        }
        cmd.add(1, "-nostdin");
        if (listener != null) {
            listener.onBegin();
        }
        int code;
        String last = "";
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true);
            builder.redirectInput(new File("/dev/null"));
            Process process = builder.start();
            long durationMs = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                // ffmpeg ends progress lines with \r; read them as separate lines
                StringBuilder sb = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    if (c != '\n' && c != '\r') {
                        sb.append((char) c);
                        continue;
                    }
                    line = sb.toString();
                    sb.setLength(0);
                    if (line.isEmpty()) {
                        continue;
                    }
                    last = line;
                    Matcher d = DURATION.matcher(line);
                    if (durationMs == 0 && d.find()) {
                        durationMs = toMs(d);
                    }
                    Matcher t = TIME.matcher(line);
                    if (t.find() && listener != null && durationMs > 0) {
                        int percent = (int) Math.min(100, toMs(t) * 100 / durationMs);
                        listener.onProgress(percent, (int) durationMs);
                    }
                    if (listener != null) {
                        listener.onMsg(line);
                    }
                }
                if (sb.length() > 0) {
                    last = sb.toString();
                }
            }
            code = process.waitFor();
        } catch (Exception e) {
            code = -1;
            last = String.valueOf(e.getMessage());
        }
        if (listener != null) {
            listener.onEnd(code, last);
        }
        return code;
    }

    private static long toMs(Matcher m) {
        return (long) ((Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
