/*
 * Follows the logo maker from the main screen's tab index 2 through template choice, the icon
 * picker, text entry, the colour picker and save. Each screen is built from the intent the
 * previous one started. The icon picker's result is handed back with receiveResult, because no
 * real activity stack returns it. Sticker counts track progress: two from the template, a third
 * after the icon, and the text at index 3. Native graphics mode gives the saved bitmap real pixels
 * for the magenta scan.
 */
package com.solrodex.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotra.camera45.ui.mime.main.MainActivity;
import com.solrodex.sticker.mime.automatic.SLookOverActivity;
import com.solrodex.sticker.mime.automatic.STrademarkEditActivity;
import com.solrodex.sticker.mime.edit.SIconSeActivity;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Job: pick a logo template, add an icon and a text, colour the text, and save it for preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoEditTest {

    /**
     * Polls at most 200 times with a 10 ms sleep, about two seconds plus idling, and stops early
     * once the condition holds. The final idle runs tasks the last round left, and only then does
     * the assertion fail if the condition is still false.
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
     * Waits for at least one laid-out child, then clicks the first; this is how both the template
     * and the icon are picked.
     */
    private static void clickFirstItem(Activity activity, int recyclerId) throws InterruptedException {
        RecyclerView list = activity.findViewById(recyclerId);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }

    @Test
    public void editsTemplateWithIconAndColouredTextAndSavesForPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The main screen's image tab has the logo maker's tile; it opens the featured templates.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.showTab(2);
        main.findViewById(R.id.tv_logo).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(SLookOverActivity.class.getName(), start.getComponent().getClassName());
        SLookOverActivity look = Robolectric.buildActivity(SLookOverActivity.class, start).setup().visible().get();
        clickFirstItem(look, R.id.recycler);

        Intent editIntent = shadowOf(look).getNextStartedActivity();
        STrademarkEditActivity edit = Robolectric.buildActivity(STrademarkEditActivity.class, editIntent).setup().visible().get();
        StickerView sticker = edit.findViewById(R.id.sticker);
        idleUntil(() -> sticker.getStickers().size() == 2); // the template's picture and "LOGO"

        edit.findViewById(R.id.tv_bitmap_01).performClick();
        ShadowActivity.IntentForResult iconRequest = shadowOf(edit).getNextStartedActivityForResult();
        SIconSeActivity icons = Robolectric.buildActivity(SIconSeActivity.class, iconRequest.intent).setup().visible().get();
        clickFirstItem(icons, R.id.recycler);
        // The picker must have set RESULT_OK before its result intent is passed back to the
        // editor.
        assertEquals(Activity.RESULT_OK, shadowOf(icons).getResultCode());
        shadowOf(edit).receiveResult(iconRequest.intent, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        assertEquals(3, sticker.getStickers().size());

        edit.findViewById(R.id.tv_text_01).performClick();
        PopupWindow input = shadowOf(app).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.et_text)).setText("ACME");
        input.getContentView().findViewById(R.id.iv_ok).performClick();
        // Index 3 is the fourth sticker, the one added after the two template stickers and the
        // icon.
        TextSticker text = (TextSticker) sticker.getStickers().get(3);
        assertEquals("ACME", text.getText());

        edit.findViewById(R.id.tv_text_03).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> magenta = new ArrayList<>();
        // Swatches are found by their content description #FF00FF. findViewsWithText searches
        // descriptions only because the FIND_VIEWS_WITH_CONTENT_DESCRIPTION flag is given; without
        // it, only shown text is searched.
        picker.getWindow().getDecorView().findViewsWithText(magenta, "#FF00FF", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        magenta.get(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Color.MAGENTA is opaque with full red and blue and no green, the same colour as the
        // swatch picked.
        assertEquals(Color.MAGENTA, text.getTextColor());

        edit.findViewById(R.id.iv_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save screen is started for a result, and its class is checked by its name string.
        Intent preview = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.solrodex.sticker.mime.save.SSaveActivity", preview.getComponent().getClassName());
        // path1 must decode as an image, while path2 only has to exist as a file.
        Bitmap saved = BitmapFactory.decodeFile(preview.getStringExtra("path1"));
        assertNotNull(saved);
        assertTrue(new File(preview.getStringExtra("path2")).isFile());
        assertTrue("the magenta text shows in the saved logo", hasMagenta(saved));
    }

    /**
     * Checks every second pixel in each direction, a quarter of them. A pixel counts when red and
     * blue are above 200 and green is below 60, so pure magenta (255, 0, 255) passes and white
     * (255, 255, 255) fails on green. Text strokes narrower than the two-pixel stride can fall
     * between the sampled pixels.
     */
    private static boolean hasMagenta(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) > 200) return true;
            }
        }
        return false;
    }
}
