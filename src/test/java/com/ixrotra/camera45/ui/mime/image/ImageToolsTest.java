/*
 * Drives the image tab's crop, sticker, long-image and filter tools end to end under Robolectric
 * with native graphics, so real pixels are drawn and read back. Each test writes split-colour PNGs
 * into the shared Pictures folder with image, opens a tool through fromImageTab and start, presses
 * the title's right button and answers with confirmDialog. result then waits for the screen to
 * finish and decodes the file named by its "image" extra. The main looper is idled after every
 * step that posts work, and waitFor keeps idling it while worker threads run, so the pixel checks
 * compare the saved picture with the colours drawn.
 */
package com.ixrotra.camera45.ui.mime.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotra.camera45.ui.mime.main.MainActivity;
import com.ning.remove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Tab 3's image tools, each opened from the main screen's image tab with pictures made here and
 * chosen in the picker, run to their saved result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolsTest {
    private Application app;
    /**
     * Count of pictures written so far in this test; each new picture's modification time is one
     * second later than the one before, which fixes the picker's order.
     */
    private int made;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so a tool that checks storage access finds it
        // already given.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A w x h PNG (left half one colour, right half another) in the shared Pictures folder, where
     * the media picker looks; each new one is listed before the earlier ones.
     */
    private String image(String name, int w, int h, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(left);
        // The split is at w / 2f, so for w = 400 the left colour fills x 0 to 200 and the right
        // colour fills 200 to 400.
        c.drawRect(0, 0, w / 2f, h, p);
        p.setColor(right);
        c.drawRect(w / 2f, 0, w, h, p);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Passes when the folder already exists or can be made, so the write below has a place to
        // go.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the saved pixels keep the exact colours drawn; the quality of
            // 100 is ignored for PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pre-increment gives the first picture 1,001,000 ms and the second 1,002,000 ms, so a
        // later picture is always newer and sorts ahead of earlier ones.
        assertTrue(f.setLastModified(1_000_000L + 1000L * ++made));
        return f.getPath();
    }

    /**
     * From the main screen's image tab: taps the tool, picks the pictures in the picker's rows
     * (ticked in the order given) and gives back the screen the tab starts.
     */
    private Intent fromImageTab(int toolId, int... rows) {
        // Built visible so views are laid out and clicks reach them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Index 2 is the third tab, the image tools.
        main.showTab(2);
        main.findViewById(toolId).performClick();
        // Lets the click's posted work run so the picker dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) {
            shadowOf(picker).clickOnItem(row);
        }
        // With one row, the item click alone must start the tool; only several ticked rows need
        // the OK button.
        if (rows.length > 1) {
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if the tab started nothing, and the assertion then fails the test here
        // rather than later.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Polls done on the test thread and idles the main looper on each pass, so results posted by
     * worker threads are delivered; the test fails after 20 seconds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            // The deadline is checked on every pass, so a tool that never finishes fails the test
            // instead of hanging the run.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        // A final idle runs whatever was posted in the pass where done first became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        // Runs the click's posted work so the confirm dialog is the latest one shown.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work the positive button posts begin before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checked first because buildActivity builds type whatever component the intent names, so
        // a tap on the wrong tool fails here and shows both class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the screen to finish with RESULT_OK and decodes the saved "image". */
    private static Bitmap result(Activity activity) throws InterruptedException {
        // Saving runs off the main thread; the screen finishing marks that its result has been
        // set.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("image");
        // decodeFile returns null for a missing or unreadable file; the path is used as the
        // assertion message so a failure shows which file it was.
        Bitmap out = BitmapFactory.decodeFile(path);
        assertNotNull(path, out);
        return out;
    }

    private static boolean reddish(int c) {
        // The loose bounds allow for scaling and blending: pure red (255, 0, 0) passes, while an
        // even red-blue blend (127, 0, 127) passes neither this check nor bluish.
        return Color.red(c) > 180 && Color.blue(c) < 90;
    }

    private static boolean bluish(int c) {
        return Color.blue(c) > 180 && Color.red(c) < 90;
    }

    @Test
    public void cropSavesTheSquareMiddle() throws Exception {
        // Red on the left 200 columns, blue on the right 200.
        image("crop.png", 400, 200, Color.RED, Color.BLUE);
        // Row 0 is the newest picture, the one just written.
        Intent intent = fromImageTab(R.id.tv_cj, 0);
        ImageCroppingActivity activity = start(ImageCroppingActivity.class, intent);

        ViewGroup ratios = activity.findViewById(R.id.ratio_list_group);
        ratios.getChildAt(0).performClick(); // 1:1
        // The title's right button saves, and confirmDialog answers the dialog it opens.
        activity.findViewById(R.id.tv_title_right).performClick();
        confirmDialog();

        Bitmap out = result(activity);
        // the middle 200 x 200 of the 400 x 200 picture (the view shows it scaled)
        assertEquals(200, out.getWidth(), 2);
        assertEquals(200, out.getHeight(), 2);
        // A 1:1 crop of the middle spans source x 100 to 300, so output x 20 is source x 120,
        // which is red, and width - 20 is source x 280, which is blue.
        assertTrue(reddish(out.getPixel(20, 100)));
        assertTrue(bluish(out.getPixel(out.getWidth() - 20, 100)));
    }

    @Test
    public void stickerIsDrawnOverTheImage() throws Exception {
        // All green, so any pixel the sticker does not cover stays green.
        image("sticker.png", 300, 300, Color.GREEN, Color.GREEN);
        Intent intent = fromImageTab(R.id.tv_tz, 0);
        ImageStickerActivity activity = start(ImageStickerActivity.class, intent);
        View canvas = activity.findViewById(R.id.fl_canvas);
        RecyclerView stickers = activity.findViewById(R.id.recycler_st);
        stickers.getChildAt(0).performClick(); // ic_face_01
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_title_right).performClick();
        confirmDialog();

        Bitmap out = result(activity);
        // The saved picture has the canvas view's size, not the 300 x 300 size of the source.
        assertEquals(canvas.getWidth(), out.getWidth());
        assertEquals(canvas.getHeight(), out.getHeight());
        Bitmap face = BitmapFactory.decodeResource(app.getResources(), R.mipmap.ic_face_01);
        // The face's own centre colour, to be matched at the output's centre within 12 per
        // channel.
        int want = face.getPixel(face.getWidth() / 2, face.getHeight() / 2);
        int middle = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
        assertEquals(Color.red(want), Color.red(middle), 12);
        assertEquals(Color.green(want), Color.green(middle), 12);
        assertEquals(Color.blue(want), Color.blue(middle), 12);
        // A point a quarter of the shorter side below the centre (100 pixels on a 400 x 400
        // output) must still show the green picture, so the face stays inside that distance.
        int edge = out.getPixel(out.getWidth() / 2, out.getHeight() / 2 + Math.min(out.getWidth(), out.getHeight()) / 4);
        assertTrue(Integer.toHexString(edge), Color.green(edge) > 200 && Color.red(edge) < 90);
    }

    @Test
    public void longImageJoinsThePicturesTopToBottomInTheOrderTicked() throws Exception {
        // Written first, so it is older and shows in row 1.
        image("long2.png", 100, 150, Color.BLUE, Color.BLUE);
        image("long1.png", 100, 50, Color.RED, Color.RED); // the newer, listed first
        Intent intent = fromImageTab(R.id.tv_pt, 1, 0); // blue ticked first, then red
        LongBitmapActivity activity = start(LongBitmapActivity.class, intent);
        NestedScrollView scroll = activity.findViewById(R.id.scroll);
        // The scroll view's width, which both pictures are scaled to.
        int width = scroll.getWidth();

        activity.findViewById(R.id.tv_title_right).performClick();
        confirmDialog();

        Bitmap out = result(activity);
        // both pictures at the screen's width: blue (3 * width / 2 high) above red (width / 2)
        assertEquals(width, out.getWidth());
        // Within 4 for rounding. At width 480, blue is 720 high and red is 240, 960 in all, and
        // the checks below sample y 240 in blue and y 840 in red.
        assertEquals(2 * width, out.getHeight(), 4);
        assertTrue(bluish(out.getPixel(width / 2, width / 2)));
        assertTrue(reddish(out.getPixel(width / 2, 7 * width / 4)));
    }

    @Test
    public void replaceSwapsThePictureTapped() throws Exception {
        // Same pictures and order of ticking as the test above, so blue is on top and red below.
        image("long2.png", 100, 150, Color.BLUE, Color.BLUE);
        image("long1.png", 100, 50, Color.RED, Color.RED);
        LongBitmapActivity activity = start(LongBitmapActivity.class, fromImageTab(R.id.tv_pt, 1, 0)); // blue, red
        // Written after the tool opened, so it reaches the screen only through the result handed
        // back below.
        String green = image("green.png", 100, 50, Color.GREEN, Color.GREEN);
        int width = activity.findViewById(R.id.scroll).getWidth();
        RecyclerView rows = activity.findViewById(R.id.recycler);
        rows.getChildAt(1).performClick(); // the red one
        activity.findViewById(R.id.iv_bitmap_02).performClick(); // 替换
        // The request the replace button started; replying to it routes the result to that
        // request's handler.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.Collections.singletonList(green));
        // The reply carries the chosen path as a one-item list under "image".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image", picked));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_title_right).performClick();
        confirmDialog();

        Bitmap out = result(activity);
        // Green is 100 x 50 like red, so the layout keeps its sizes: blue still fills the top and
        // green takes red's place at 7 * width / 4.
        assertTrue(bluish(out.getPixel(width / 2, width / 2)));
        int bottom = out.getPixel(width / 2, 7 * width / 4);
        assertTrue(Integer.toHexString(bottom), Color.green(bottom) > 180 && Color.red(bottom) < 90);
    }

    @Test
    public void blackAndWhiteFilterGreysTheImage() throws Exception {
        // Red on the left, blue on the right, 200 pixels square.
        image("filter.png", 200, 200, Color.RED, Color.BLUE);
        Intent intent = fromImageTab(R.id.tv_lj, 0);
        PictureFilter02Activity activity = start(PictureFilter02Activity.class, intent);
        RecyclerView previews = activity.findViewById(R.id.rv);
        // There is one preview per filter, and the previews appear over time, so this waits until
        // all 12 are shown.
        waitFor(() -> previews.getChildCount() == 12);

        // a first filter, then 黑白 over it: the picture still on screen is not recycled meanwhile
        android.widget.ImageView iv = activity.findViewById(R.id.iv_img);
        // The first picture shown, kept to tell when a filter's result replaces it.
        Bitmap original = ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap();
        previews.getChildAt(1).performClick();
        // Filter 1 is done once the view shows a different bitmap.
        waitFor(() -> ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap() != original);
        previews.getChildAt(6).performClick(); // 黑白
        Thread.sleep(500); // the filter runs on a worker thread; its result waits for the main looper
        assertFalse(((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap().isRecycled());
        // The same view as iv, looked up again.
        View image = activity.findViewById(R.id.iv_img);
        waitFor(() -> {
            Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap();
            // Pixel (10, 100) lies in the red half, and a grey has equal red and green, so this
            // waits for 黑白's result rather than filter 1's.
            int c = shown.getPixel(10, 100);
            return Color.red(c) == Color.green(c);
        });
        activity.findViewById(R.id.tv_title_right).performClick();
        confirmDialog();

        Bitmap out = result(activity);
        // The saved picture has the image view's size.
        assertEquals(image.getWidth(), out.getWidth());
        assertEquals(image.getHeight(), out.getHeight());
        int c = out.getPixel(out.getWidth() / 2 - 20, out.getHeight() / 2);
        // This pixel is left of the centre, in the red half; a grey keeps its three channels
        // within 12 of each other.
        assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.green(c)) < 12 && Math.abs(Color.red(c) - Color.blue(c)) < 12);
        assertTrue(Color.red(c) > 40 && Color.red(c) < 120); // red's grey level, 76
    }
}
