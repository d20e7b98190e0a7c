/*
 * Reverses a one-second generated video with the tool opened from the first tab, then checks that
 * exactly one record was saved. Its file name must start with the reverse tool's prefix, it must
 * have the same frames as the input, and it must last about a second. The preview's 00:01 relies
 * on the VideoView being prepared through a player of the real file.
 */
package com.ixrotra.camera45.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.entitys.RecordEntity;
import com.ixrotra.camera45.ui.mime.video.Upend2Activity;
import com.ning.remove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Upend2ActivityTest {
    @Test
    public void reverseSavesAVideoWithTheSameFramesAndListsIt() throws Exception {
        File input = VideoTestFiles.makeVideo("walk.mp4", 1);
        Intent intent = Tab1.open().startTool(R.id.tv_spdf, input);

        Upend2Activity activity = Robolectric.buildActivity(Upend2Activity.class, intent).setup().get();
        // the preview shows the video's length, read when its player is prepared
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.video_progress).findViewById(R.id.duration)).getText().toString());
        activity.findViewById(R.id.tv_title_right).performClick();
        VideoTestFiles.confirmLatestDialog();
        // Waits until the activity finishes before the saved record is read.
        VideoTestFiles.idleUntilFinished(activity);

        List<RecordEntity> records = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getRecordDao().queryRecords(10);
        assertEquals(1, records.size());
        File output = new File(records.get(0).getVideoUrl());
        assertTrue(output.getName().startsWith("视频倒放"));
        assertEquals(VideoTestFiles.frames(input), VideoTestFiles.frames(output));
        // A tolerance of 0.15 accepts lengths from 0.85 to 1.15 seconds.
        assertEquals(1.0, VideoTestFiles.duration(output), 0.15);
    }
}
