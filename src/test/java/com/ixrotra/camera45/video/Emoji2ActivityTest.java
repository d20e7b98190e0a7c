/*
 * Burns a face sticker into a one-second video chosen from tab 1, then checks the video of the
 * saved record: it has the same frame count as the input, the sticker's yellow at the centre and
 * the original picture in the corner. The tool's work finishes after the confirm, so the test
 * idles until the screen finishes and then checks that the progress dialog is closed.
 */
package com.ixrotra.camera45.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.entitys.RecordEntity;
import com.ixrotra.camera45.ui.mime.video.Emoji2Activity;
import com.ning.remove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Emoji2ActivityTest {
    @Test
    public void stickerIsBurntIntoTheVideo() throws Exception {
        // The second argument is the clip's length in seconds.
        File input = VideoTestFiles.makeVideo("party.mp4", 1);
        Intent intent = Tab1.open().startTool(R.id.tv_sptz, input);

        Emoji2Activity activity = Robolectric.buildActivity(Emoji2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup faces = activity.findViewById(R.id.ll_st);
        faces.getChildAt(0).performClick(); // the yellow face, placed in the middle of the picture
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_title_right).performClick();
        VideoTestFiles.confirmLatestDialog();
        VideoTestFiles.idleUntilFinished(activity);
        assertFalse("the progress dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        List<RecordEntity> records = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getRecordDao().queryRecords(10);
        assertEquals(1, records.size());
        File output = new File(records.get(0).getVideoUrl());
        // Burning the sticker in must not add or drop any frames.
        assertEquals(VideoTestFiles.frames(input), VideoTestFiles.frames(output));
        int[] rgb = VideoTestFiles.pixel(output, 78, 58);
        assertTrue("centre is the sticker's yellow: " + rgb[0] + "," + rgb[1] + "," + rgb[2],
                rgb[0] > 200 && rgb[1] > 150 && rgb[2] < 80);
        // away from the sticker the video shows through
        int[] was = VideoTestFiles.pixel(input, 20, 20);
        int[] is = VideoTestFiles.pixel(output, 20, 20);
        for (int c = 0; c < 3; c++) {
            // Re-encoding shifts colours a little, so each channel may differ from the input by up
            // to 40.
            assertEquals("corner channel " + c, was[c], is[c], 40);
        }
    }
}
