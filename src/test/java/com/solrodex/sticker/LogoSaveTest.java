/*
 * Reaches the save screen the same way the edit flow does: from the main screen's logo tile,
 * through the first template, to the editor's confirmed save. It then saves from that screen.
 * Success is read from Robolectric's record of content-resolver inserts rather than from the file
 * system, and the second picture file must be deleted. The completion popup's button must set
 * RESULT_OK, and passing that result back must make the editor finish.
 */
package com.solrodex.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotra.camera45.ui.mime.main.MainActivity;
import com.solrodex.sticker.mime.automatic.SLookOverActivity;
import com.solrodex.sticker.mime.automatic.STrademarkEditActivity;
import com.solrodex.sticker.mime.save.SSaveActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Job: save an edited logo to the gallery from the save screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoSaveTest {

    /**
     * Polls up to 200 rounds of main-looper idling with 10 ms sleeps, idles once more, then fails
     * if the condition is still false.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Clicks the positive button of the newest alert dialog, then runs whatever that click queued
     * on the main looper.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesTheLogoToTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The main screen's image tab has the logo maker's tile; it opens the featured templates.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.showTab(2);
        main.findViewById(R.id.tv_logo).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(SLookOverActivity.class.getName(), start.getComponent().getClassName());
        SLookOverActivity look = Robolectric.buildActivity(SLookOverActivity.class, start).setup().visible().get();
        RecyclerView list = look.findViewById(R.id.recycler);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        STrademarkEditActivity edit = Robolectric.buildActivity(STrademarkEditActivity.class,
                shadowOf(look).getNextStartedActivity()).setup().visible().get();
        StickerView sticker = edit.findViewById(R.id.sticker);
        // Saving starts only after the template has placed both of its stickers.
        idleUntil(() -> sticker.getStickers().size() == 2);
        edit.findViewById(R.id.iv_save).performClick();
        confirm();
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();

        SSaveActivity save = Robolectric.buildActivity(SSaveActivity.class, request.intent).setup().visible().get();
        // Both paths are read from the request up front, because path2 is checked afterwards to be
        // gone.
        String path1 = request.intent.getStringExtra("path1");
        String path2 = request.intent.getStringExtra("path2");
        ImageView preview = save.findViewById(R.id.iv_01);
        // The save button is pressed only once the preview image has loaded.
        idleUntil(() -> preview.getDrawable() != null);
        save.findViewById(R.id.tv_save_01).performClick();
        confirm();

        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        boolean inserted = false;
        // The |= keeps inserted true once any insert into the external images table carries
        // path1's file name as its display name, whatever inserts come after it.
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            inserted |= MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())
                    && new File(path1).getName().equals(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        assertTrue("the logo went into the media store", inserted);
        assertFalse("the second picture is dropped", new File(path2).exists());

        // The newest popup after saving is the one whose tv_02 button must end the save screen
        // with RESULT_OK.
        PopupWindow done = shadowOf(app).getLatestPopupWindow();
        done.getContentView().findViewById(R.id.tv_02).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        // receiveResult hands the save screen's result to the editor as a returned activity
        // result; the editor must then be finishing.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(save).getResultIntent());
        assertTrue("the editor closes after saving", edit.isFinishing());
    }
}
