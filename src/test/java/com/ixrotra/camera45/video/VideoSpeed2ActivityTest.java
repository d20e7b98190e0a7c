/*
 * Speeds a two-second generated video to double speed and checks that the single saved record's
 * file lasts about one second. The seek bar is found by type inside the footer and set to its
 * maximum, which the test takes as 2x.
 */
package com.ixrotra.camera45.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.entitys.RecordEntity;
import com.ixrotra.camera45.ui.mime.video.VideoSpeed2Activity;
import com.ning.remove.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoSpeed2ActivityTest {
    @Test
    public void doubleSpeedHalvesTheLength() throws Exception {
        File input = VideoTestFiles.makeVideo("run.mp4", 2);
        Intent intent = Tab1.open().startTool(R.id.tv_spbs, input);

        VideoSpeed2Activity activity = Robolectric.buildActivity(VideoSpeed2Activity.class, intent).setup().get();
        // the preview shows the video's length, read when its player is prepared
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.video_progress).findViewById(R.id.duration)).getText().toString());
        IndicatorSeekBar speed = VideoTestFiles.find(activity.findViewById(R.id.footer), IndicatorSeekBar.class);
        speed.setProgress(speed.getMax()); // 2x
        activity.findViewById(R.id.tv_title_right).performClick();
        VideoTestFiles.confirmLatestDialog();
        VideoTestFiles.idleUntilFinished(activity);

        List<RecordEntity> records = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getRecordDao().queryRecords(10);
        assertEquals(1, records.size());
        // Two seconds at 2x gives one second; the 0.15 tolerance accepts 0.85 to 1.15 seconds.
        assertEquals(1.0, VideoTestFiles.duration(new File(records.get(0).getVideoUrl())), 0.15);
    }
}
