package com.solrodex.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.solrodex.sticker.mime.save.SSaveActivity;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import com.viterbi.common.utils.VtbFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/** Job: on the save screen, the PDF button merges the logo's two images into one PDF file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePdfTest {

    private static String png(File dir, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void savesBothImagesAsTwoLandscapePages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File dir = new File(VtbFileUtil.getBaseFilePath(app, app.getString(R.string.s_file_name)));
        Intent start = new Intent(app, SSaveActivity.class)
                .putExtra("path1", png(app.getCacheDir(), "logo1.png", Color.RED))
                .putExtra("path2", png(app.getCacheDir(), "logo2.png", Color.BLUE));
        SSaveActivity save = Robolectric.buildActivity(SSaveActivity.class, start).setup().visible().get();

        save.findViewById(R.id.tv_save_02).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File pdf = null;
        for (int i = 0; i < 500 && pdf == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            File[] made = dir.listFiles((d, n) -> n.endsWith(".pdf"));
            if (made != null && made.length == 1 && made[0].length() > 0) pdf = made[0];
            Thread.sleep(20);
        }
        assertTrue("a PDF was written", pdf != null);

        Process info = new ProcessBuilder("pdfinfo", "-f", "1", "-l", "2", pdf.getPath()).redirectErrorStream(true).start();
        StringBuilder text = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(info.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) text.append(line).append('\n');
        }
        assertEquals(text.toString(), 0, info.waitFor());
        assertTrue(text.toString(), text.toString().matches("(?s).*\nPages: +2\n.*"));
        assertTrue(text.toString(), text.toString().matches("(?s).*Page +1 size: +842\\.4 x 597\\.6 pts.*Page +2 size: +842\\.4 x 597\\.6 pts.*"));
    }

    /** The writer's names: a number sign and a control character go out as #xx, so they read back as written. */
    @Test
    public void escapesNumberSignAndControlCharactersInNames() {
        assertEquals("/Page", Name.toEscapedString(new Name("Page")));
        assertEquals("/A#2320B#01", Name.toEscapedString(new Name("A#20B\u0001")));
    }
}
