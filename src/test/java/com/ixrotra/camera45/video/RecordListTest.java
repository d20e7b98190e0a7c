/*
 * Checks tab 1's record list against video files copied into the app's folder and registered with
 * VTBStringUtils.insert. The first test renames a record through its row menu and the dialog that
 * follows, then deletes it, and each time checks the file on disk, the database row and the list.
 * The second test renames one record to another record's name and checks that neither video is
 * lost. clickRow and findText find a menu row by its exact text.
 */
package com.ixrotra.camera45.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.entitys.RecordEntity;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.ning.remove.R;
import com.viterbi.common.utils.VtbFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordListTest {
    @Test
    public void listShowsRenamesAndDeletesARecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder named by R.string.file_name; the clip is copied there so the record points at
        // a real file.
        File saved = new File(VtbFileUtil.getBaseFilePath(app, app.getString(R.string.file_name)), "clip.mp4");
        java.nio.file.Files.copy(VideoTestFiles.makeVideo("clip.mp4", 1).toPath(), saved.toPath());
        // Adds the database record that the list shows for the copied file, passing "upend" as it
        // stands.
        VTBStringUtils.insert(app, "upend", saved.getAbsolutePath());

        Tab1 tab = Tab1.open();
        ViewGroup list = tab.fragment.getView().findViewById(R.id.recycler);
        // The list fills after the tab opens, so this waits for its one row.
        VideoTestFiles.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("clip.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // tv_size holds the clip's length, 00:01 for one second.
        assertEquals("00:01", ((TextView) list.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());

        // rename through the row's menu
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        clickRow(ShadowDialog.getLatestDialog(), "重命名");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_album_content)).setText("trip");
        // tv_right confirms the name typed into et_album_content.
        rename.findViewById(R.id.tv_right).performClick();
        VideoTestFiles.idleUntil(() -> "trip".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText()));
        // Renaming keeps the folder and the .mp4 extension, so clip.mp4 becomes trip.mp4.
        File renamed = new File(saved.getParent(), "trip.mp4");
        assertTrue(renamed.isFile());
        assertFalse(saved.exists());
        // The record follows the file: both its name and its stored path change.
        List<RecordEntity> records = DatabaseManager.getInstance(app).getRecordDao().queryRecords(10);
        assertEquals("trip", records.get(0).getName());
        assertEquals(renamed.getAbsolutePath(), records.get(0).getVideoUrl());
        assertEquals("trip", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // delete through the row's menu
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        clickRow(ShadowDialog.getLatestDialog(), "删除");
        // Deleting asks for confirmation first.
        VideoTestFiles.confirmLatestDialog();
        VideoTestFiles.idleUntil(() -> list.getChildCount() == 0);
        // Deleting removes the file as well as the database row.
        assertFalse(renamed.exists());
        assertTrue(DatabaseManager.getInstance(app).getRecordDao().queryRecords(10).isEmpty());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void renamingToAnotherRecordsNameKeepsBothVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(VtbFileUtil.getBaseFilePath(app, app.getString(R.string.file_name)));
        File walk = new File(dir, "walk.mp4");
        File run = new File(dir, "run.mp4");
        // walk is one second long and run is two, so their lengths tell them apart afterwards.
        java.nio.file.Files.copy(VideoTestFiles.makeVideo("walk.mp4", 1).toPath(), walk.toPath());
        java.nio.file.Files.copy(VideoTestFiles.makeVideo("run.mp4", 2).toPath(), run.toPath());
        VTBStringUtils.insert(app, "upend", walk.getAbsolutePath());
        VTBStringUtils.insert(app, "upend", run.getAbsolutePath());

        Tab1 tab = Tab1.open();
        ViewGroup list = tab.fragment.getView().findViewById(R.id.recycler);
        // The test does not assume a row order; the walk row is found by its name.
        VideoTestFiles.idleUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        if (!"walk.mp4".contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
            row = list.getChildAt(1);
        }
        row.findViewById(R.id.iv_more).performClick();
        clickRow(ShadowDialog.getLatestDialog(), "重命名");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_album_content)).setText("run");
        rename.findViewById(R.id.tv_right).performClick();
        // Renaming walk to run would land on run.mp4, which already holds the other record's
        // video.
        shadowOf(Looper.getMainLooper()).idle();

        // the other record's video is not written over
        assertTrue(walk.isFile());
        // run.mp4 is still about two seconds long, within 0.15, so walk's one-second clip did not
        // replace it.
        assertEquals(2.0, VideoTestFiles.duration(run), 0.15);
    }

    private static void clickRow(Dialog menu, String text) {
        // Searches the dialog's whole view tree; if no view has the text, row is null and the test
        // fails on the click.
        View row = findText(menu.getWindow().getDecorView(), text);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View v, String text) {
        // Searches depth first in child order and returns the first TextView whose text equals
        // text exactly; contentEquals compares the characters, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when neither this view nor any of its children matches.
        return null;
    }
}
