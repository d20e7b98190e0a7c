/*
 * Joins videos picked from tab 1: the first clip comes from the tool's own picker and the second
 * from the picker behind the add button. The first test checks each clip's length in the rows,
 * then checks that the saved record holds both clips' frames and lasts about three seconds. The
 * second test adds an HEVC clip and checks that the join fails with a toast and that no record is
 * saved.
 */
package com.ixrotra.camera45.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.entitys.RecordEntity;
import com.ixrotra.camera45.ui.mime.video.VideoMontage2Activity;
import com.ning.remove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoMontage2ActivityTest {
    @Test
    public void twoVideosAreJoinedOneAfterTheOther() throws Exception {
        // One and two seconds long, so the join should last three.
        File first = VideoTestFiles.makeVideo("first.mp4", 1);
        File second = VideoTestFiles.makeVideo("second.mp4", 2);
        Intent intent = Tab1.open().startTool(R.id.tv_sppj, first);

        VideoMontage2Activity activity = Robolectric.buildActivity(VideoMontage2Activity.class, intent).setup().get();
        // the preview shows the video's length, read when its player is prepared
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.video_progress).findViewById(R.id.duration)).getText().toString());
        // Opens a second picker; Tab1.pick answers the latest one shown.
        activity.findViewById(R.id.ic_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Tab1.pick(second);
        // the row for each clip, in the order picked, with its length read from the file
        ViewGroup rows = activity.findViewById(R.id.recycler);
        // A row appears once its clip's length has been read, so this waits for both rows.
        VideoTestFiles.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("1s", ((TextView) rows.getChildAt(0).findViewById(R.id.duration)).getText().toString());
        assertEquals("2s", ((TextView) rows.getChildAt(1).findViewById(R.id.duration)).getText().toString());
        activity.findViewById(R.id.tv_title_right).performClick();
        VideoTestFiles.confirmLatestDialog();
        VideoTestFiles.idleUntilFinished(activity);

        List<RecordEntity> records = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getRecordDao().queryRecords(10);
        assertEquals(1, records.size());
        File output = new File(records.get(0).getVideoUrl());
        // The frame counts add up, so no frames are lost or doubled where the clips meet.
        assertEquals(VideoTestFiles.frames(first) + VideoTestFiles.frames(second), VideoTestFiles.frames(output));
        // Within 0.2 seconds of 1 + 2.
        assertEquals(3.0, VideoTestFiles.duration(output), 0.2);
    }

    @Test
    public void aClipThatCannotBeCutIntoASegmentIsNotSavedAsAJoin() throws Exception {
        File first = VideoTestFiles.makeVideo("first.mp4", 1);
        // The third argument picks the encoder; libx265 gives an HEVC clip.
        File phone = VideoTestFiles.makeVideo("phone.mp4", 2, "libx265");
        Intent intent = Tab1.open().startTool(R.id.tv_sppj, first);

        VideoMontage2Activity activity = Robolectric.buildActivity(VideoMontage2Activity.class, intent).setup().get();
        activity.findViewById(R.id.ic_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Tab1.pick(phone);
        activity.findViewById(R.id.tv_title_right).performClick();
        VideoTestFiles.confirmLatestDialog();
        // Stops on whichever comes first: the screen finishing, or a toast beginning 视频拼接失败.
        VideoTestFiles.idleUntil(() -> activity.isFinishing()
                || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("视频拼接失败"));

        // the HEVC clip is not copied into the H.264 segments, so no join of the first clip alone is saved
        assertFalse(activity.isFinishing());
        // No record is written for the failed join.
        assertTrue(DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getRecordDao().queryRecords(10).isEmpty());
    }
}
