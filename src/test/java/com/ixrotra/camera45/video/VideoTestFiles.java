/*
 * Makes short synthetic videos and inspects media files by running the host's ffmpeg and ffprobe
 * as child processes, and drives Robolectric's main looper for view and dialog tests. makeVideo
 * writes into the shared Movies folder, one of the folders the picker's scan() walks. duration,
 * frames and pixel read such files back. run collects a command's merged output and throws when it
 * exits non-zero, so a missing or failing tool fails the test at once. find, confirmLatestDialog
 * and the idle methods let a test reach a view, press a dialog's positive button and wait for
 * background threads that post results back to the main thread.
 */
package com.ixrotra.camera45.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Small videos made with the system's ffmpeg, and waiting for the tools' background work. */
final class VideoTestFiles {
    private VideoTestFiles() {
    }

    /** A 160x120 test-pattern H.264 video of the given length at 10 frames a second, in the shared Movies folder. */
    static File makeVideo(String name, double seconds) throws Exception {
        return makeVideo(name, seconds, "libx264");
    }

    /** The same, encoded with the given ffmpeg video encoder (libx265 gives HEVC, as many phones record). */
    static File makeVideo(String name, double seconds, String encoder) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Creates the folder if it is missing, because ffmpeg cannot write into a directory that
        // does not exist; the false result when the folder is already there is harmless.
        dir.mkdirs();
        File out = new File(dir, name);
        // -y overwrites a file of the same name, and -v error keeps the output empty on success.
        // The testsrc pattern at rate=10 gives, for example, 25 frames for 2.5 seconds. yuv420p
        // keeps the common 4:2:0 layout.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-c:v", encoder, out.getAbsolutePath());
        return out;
    }

    /** Length of a media file in seconds. */
    static double duration(File file) throws Exception {
        // With nw=1:nk=1 ffprobe prints only the bare value, for example "2.500000" plus a
        // newline, and trim drops the newline before parsing.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim());
    }

    /** Number of video frames in a media file. */
    static int frames(File file) throws Exception {
        // -count_frames decodes the whole first video stream to count frames, so the count is
        // exact but slower; a 2.5 s video at 10 fps reads 25.
        return Integer.parseInt(run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=nb_read_frames", "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim());
    }

    /** Red, green and blue of the pixel at x, y (even) of the video's first frame. */
    static int[] pixel(File file, int x, int y) throws Exception {
        // A 2x2 crop is used because 4:2:0 chroma needs even sizes and offsets. As rgb24 on stdout
        // it yields 12 bytes, and the first three are the pixel at x, y.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getAbsolutePath(), "-frames:v", "1",
                "-vf", "crop=2:2:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        // The output is read to the end before waitFor, so a full pipe cannot stall ffmpeg. If
        // ffmpeg fails, the array is empty and the index below throws.
        byte[] rgb = p.getInputStream().readAllBytes();
        p.waitFor();
        // & 0xff turns Java's signed bytes into 0..255, so byte -1 becomes 255.
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    /** The first view of the type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        // Search is depth-first: the root is checked before its children, and children are taken
        // in index order. Returns null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks 确定 on the confirm dialog shown last. */
    static void confirmLatestDialog() {
        // Needs a dialog to have been shown; with none, dialog is null and the next line throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, such as the dialog's dismissal, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity finishes (the tools close after saving), at most 60 s. */
    static void idleUntilFinished(Activity activity) throws InterruptedException {
        idleUntil(activity::isFinishing);
    }

    /** Runs the main looper until the condition holds (work on background threads posts back to it), at most 60 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time; on timeout the method just returns, so the caller must
        // check the condition itself.
        long end = System.currentTimeMillis() + 60_000;
        // One idle before the first check runs work that is already queued, which may satisfy the
        // condition without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleep gives real background threads time to finish; the next idle delivers
            // whatever they posted to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String run(String... cmd) throws Exception {
        // Merging stderr into stdout lets one reader drain both streams, so the process cannot
        // block on a full error pipe, and the failure message includes its errors.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line).append('\n');
            }
        }
        // Waits only after the output has been read to the end; a non-zero exit throws with the
        // command line and everything it printed.
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", cmd) + " failed: " + sb);
        }
        return sb.toString();
    }
}
