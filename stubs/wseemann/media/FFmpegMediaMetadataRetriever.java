// Stands in for wseemann.media.FFmpegMediaMetadataRetriever (FFmpegMediaMetadataRetriever, an
// AAR only): reads a media file's metadata with the system's ffprobe (/usr/bin/ffprobe).
// Keys as in the library: "video_width", "video_height" and "framerate" (frames a second).
package wseemann.media;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_VIDEO_WIDTH = "video_width";
    public static final String METADATA_KEY_VIDEO_HEIGHT = "video_height";
    public static final String METADATA_KEY_FRAMERATE = "framerate";
    public static String FFPROBE_BINARY = "/usr/bin/ffprobe";

    private final Map<String, String> metadata = new HashMap<>();

    /** Probes the file; throws IllegalArgumentException when it is missing or not a media file. */
    public void setDataSource(String path) throws IllegalArgumentException {
        metadata.clear();
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("No such media file: " + path);
        }
        try {
            Process p = new ProcessBuilder(FFPROBE_BINARY, "-v", "error",
                    "-show_entries", "stream=codec_type,width,height,avg_frame_rate",
                    "-of", "default=noprint_wrappers=1", path)
                    .redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
            boolean video = false;
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq < 0) {
                        continue;
                    }
                    String k = line.substring(0, eq);
                    String v = line.substring(eq + 1).trim();
                    if (k.equals("codec_type")) {
                        video = v.equals("video") && !metadata.containsKey(METADATA_KEY_VIDEO_WIDTH);
                    } else if (video && k.equals("width")) {
                        metadata.put(METADATA_KEY_VIDEO_WIDTH, v);
                    } else if (video && k.equals("height")) {
                        metadata.put(METADATA_KEY_VIDEO_HEIGHT, v);
                    } else if (video && k.equals("avg_frame_rate") && v.contains("/")) {
                        String[] f = v.split("/");
                        double den = Double.parseDouble(f[1]);
                        if (den > 0) {
                            metadata.put(METADATA_KEY_FRAMERATE, String.valueOf(Double.parseDouble(f[0]) / den));
                        }
                    }
                }
            }
            if (p.waitFor() != 0) {
                throw new IllegalArgumentException("Not a media file: " + path);
            }
        } catch (InterruptedException | java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The value for a key, or null when the file has none. */
    public String extractMetadata(String key) {
        // Only the three keys above are ever filled, so any other key gives null here, while the
        // library also reports other keys such as the duration.
        return metadata.get(key);
    }

    /**
     * Only empties the map, whereas the library's release also frees its native retriever.
     */
    public void release() {
        metadata.clear();
    }
}
