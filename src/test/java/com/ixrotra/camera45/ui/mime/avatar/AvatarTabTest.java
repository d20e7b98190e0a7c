/*
 * Drives the avatar tab end to end through real activities: it opens tab index 1 of the main
 * screen, follows the "more" link into the full list, opens the first avatar and saves it. Each
 * hop builds the next activity from the intent the previous one started. Every wait goes through
 * waitFor, so both main-looper tasks and work on other threads get to run. Native graphics mode
 * gives bitmaps real pixels, which the pixel comparison needs.
 */
package com.ixrotra.camera45.ui.mime.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotra.camera45.ui.mime.main.MainActivity;
import com.ning.remove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * Tab 2 from the main screen: the shipped avatar list fills the database, the tab shows eight of
 * a kind, "more" opens the full list, a row opens the avatar, and save writes it to the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTabTest {

    /**
     * Polls for up to 20 seconds. Each round runs the main looper's pending tasks, fails with
     * "timed out" once the deadline has passed, and sleeps 5 ms so work on other threads can move
     * on. The condition is checked before every round, so a condition that already holds returns
     * at once.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    @Test
    public void avatarListShowsRowsAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.showTab(1);
        RecyclerView keai = main.findViewById(R.id.recycler_couple);
        // A RecyclerView's child count covers only laid-out rows, so this waits until eight rows
        // are actually on screen.
        waitFor(() -> keai.getChildCount() == 8);

        main.findViewById(R.id.tv_more_1).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AvatarListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("可爱", listIntent.getStringExtra("title"));
        AvatarListActivity list = Robolectric.buildActivity(AvatarListActivity.class, listIntent).setup().visible().get();
        RecyclerView grid = list.findViewById(R.id.recycler);
        // The full list must reach 24 laid-out rows before its first one is clicked.
        waitFor(() -> grid.getChildCount() == 24);

        grid.getChildAt(0).performClick();
        Intent showIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AvatarShowActivity.class.getName(), showIntent.getComponent().getClassName());
        String url = showIntent.getStringExtra("path");
        AvatarShowActivity show = Robolectric.buildActivity(AvatarShowActivity.class, showIntent).setup().visible().get();
        // Runs the tasks queued on the main looper during setup before the image view's drawable
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // the big picture is the chosen avatar's file
        Bitmap shown = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.iv_avatar)).getDrawable()).getBitmap();
        Bitmap expected;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()))) {
            expected = BitmapFactory.decodeStream(in);
        }
        // Only the pixel at (5, 5) is compared, so both bitmaps must be at least 6 by 6.
        assertEquals(expected.getPixel(5, 5), shown.getPixel(5, 5));

        // Both storage permissions are in place before the save button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        show.findViewById(R.id.ic_save).performClick();
        // Idling lets the confirmation dialog show before its positive button is clicked; the
        // toast is then polled for, since it may come after later tasks.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
