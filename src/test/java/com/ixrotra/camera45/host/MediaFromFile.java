package com.ixrotra.camera45.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * The host's media players as a device has them: for a data source that is a media file (a path
 * or a file: URI), {@link MediaPlayer} and {@link MediaMetadataRetriever} read its duration, width
 * and height, and the retriever its frames, from the file itself with the system's ffprobe and
 * ffmpeg; a {@link VideoView} prepares the path it is given through such a player. Named in
 * robolectric.properties, so every test and the start command run with them.
 */
public final class MediaFromFile {
    private MediaFromFile() {
    }

    /** MediaPlayer: the length and picture size of the file set as its data source. */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        /**
         * Stay 0 when the data source names no media file, so the getters then report no picture
         * size.
         */
        private int width;
        private int height;

        @Override
        public void doSetDataSource(DataSource dataSource) {
            Facts facts = Facts.of(dataSource);
            if (facts != null) {
                // A media info the test registered for this source is kept; the file's duration is
                // added only when none is registered, with a preparation delay of 0.
                if (getMediaInfo(dataSource) == null) {
                    addMediaInfo(dataSource, new MediaInfo(facts.durationMs, 0));
                }
                width = facts.width;
                height = facts.height;
            }
            // Called after the media info is registered, because the base player looks it up for
            // this source.
            super.doSetDataSource(dataSource);
        }

        @Override
        @Implementation
        protected int getVideoWidth() {
            return width;
        }

        @Override
        @Implementation
        protected int getVideoHeight() {
            return height;
        }
    }

    /**
     * VideoView: a path that is set is prepared as on a device, after the call returns, by a
     * player of that file; the view then reports the file's length and hands the player to its
     * prepared listener.
     */
    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        @Override
        @Implementation
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            // Posted rather than run here, so a prepared listener set after setVideoPath is still
            // called once the main looper runs.
            new Handler(Looper.getMainLooper()).post(() -> prepare(path));
        }

        private void prepare(String path) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
            } catch (Exception e) {
                return; // not a media file: the view stays unprepared
            }
            // The duration is set before the listener runs, so the listener can read it from the
            // view.
            setDuration(player.getDuration());
            if (getOnPreparedListener() != null) {
                getOnPreparedListener().onPrepared(player);
            }
        }
    }

    /** MediaMetadataRetriever: the file's duration, width and height, and its frames. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        private String path;
        private Facts facts;

        @Override
        public void setDataSource(DataSource dataSource) {
            // Base first, so a source that names no file keeps the base retriever's behaviour;
            // only an existing file that ffprobe cannot read throws.
            super.setDataSource(dataSource);
            path = Facts.path(dataSource);
            facts = Facts.of(dataSource);
            if (path != null && facts == null) {
                // as a device does for a file it cannot read
                throw new IllegalArgumentException("setDataSource failed: " + path + " is not a media file");
            }
        }

        @Override
        @Implementation
        protected String extractMetadata(int keyCode) {
            if (facts == null) {
                return super.extractMetadata(keyCode);
            }
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(facts.durationMs);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    // A size of 0 means no video stream was found, as for an audio file; such keys
                    // give null.
                    return facts.width > 0 ? String.valueOf(facts.width) : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return facts.height > 0 ? String.valueOf(facts.height) : null;
                default:
                    return super.extractMetadata(keyCode);
            }
        }

        /** The frame at timeUs (microseconds; a negative time gives the first frame). */
        @Override
        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            if (facts == null) {
                return super.getFrameAtTime(timeUs, option);
            }
            // Negative times become 0 s, the first frame; option has no effect for a file.
            return frame(path, Math.max(0, timeUs));
        }

        @Override
        @Implementation
        protected Bitmap getFrameAtTime() {
            return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
    }

    /** What ffprobe tells of a media file. */
    private static final class Facts {
        final int durationMs;
        final int width;
        final int height;

        private Facts(int durationMs, int width, int height) {
            this.durationMs = durationMs;
            this.width = width;
            this.height = height;
        }

        /** The file a data source names (a path or a file: URI), or null for any other source. */
        static String path(DataSource dataSource) {
            // Reads the library DataSource's private field named "dataSource", so this depends on
            // that field's name.
            String source = ReflectionHelpers.getField(dataSource, "dataSource");
            if (source == null) {
                return null;
            }
            if (source.startsWith("file:")) {
                source = Uri.parse(source).getPath();
            }
            // Only absolute paths of existing regular files count; content: URIs, relative paths
            // and missing files give null.
            return source != null && source.startsWith("/") && new File(source).isFile() ? source : null;
        }

        /** The facts of the file the data source names, or null when it names none or no media file. */
        static Facts of(DataSource dataSource) {
            String path = path(dataSource);
            if (path == null) {
                return null;
            }
            // default=nw=1 prints bare key=value lines, such as "codec_type=video", "width=640",
            // "height=360", "codec_type=audio", "duration=12.345000".
            String out = run("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=codec_type,width,height", "-of", "default=nw=1", path);
            if (out == null) {
                return null;
            }
            double seconds = -1;
            int width = 0;
            int height = 0;
            boolean video = false;
            for (String line : out.split("\n")) {
                int eq = line.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq);
                String value = line.substring(eq + 1).trim();
                if (key.equals("codec_type")) {
                    // Each codec_type line starts a stream; sizes are taken only from the first
                    // video stream, because width is no longer 0 after it, and an audio stream's
                    // lines are skipped.
                    video = value.equals("video") && width == 0;
                } else if (video && key.equals("width")) {
                    width = Integer.parseInt(value);
                } else if (video && key.equals("height")) {
                    height = Integer.parseInt(value);
                } else if (key.equals("duration") && !value.equals("N/A")) {
                    seconds = Double.parseDouble(value);
                }
            }
            // 12.3456 s rounds to 12346 ms.
            return seconds < 0 ? null : new Facts((int) Math.round(seconds * 1000), width, height);
        }
    }

    /** The video frame at timeUs, decoded by ffmpeg into a PNG and then into a bitmap; null when there is none. */
    private static Bitmap frame(String path, long timeUs) {
        try {
            // Locale.ROOT keeps the decimal point a dot: 1_500_000 µs gives "1.500000". -ss before
            // -i seeks in the input, stdin is /dev/null so ffmpeg never waits on input, and the
            // PNG goes to stdout.
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss",
                    String.format(Locale.ROOT, "%.6f", timeUs / 1_000_000.0), "-i", path, "-frames:v", "1",
                    "-f", "image2pipe", "-c:v", "png", "-")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).redirectInput(new File("/dev/null")).start();
            // Output is read to the end before waitFor, so a full pipe cannot stall the process;
            // empty output, such as for a time past the end, gives null.
            byte[] png = p.getInputStream().readAllBytes();
            p.waitFor();
            return png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** The command's output, or null when it fails. */
    private static String run(String... cmd) {
        try {
            // Error text is merged into the output so neither pipe can fill and block; the parser
            // skips merged lines without "=".
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            }
            // A non-zero exit gives null even when output was read.
            return p.waitFor() == 0 ? sb.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
