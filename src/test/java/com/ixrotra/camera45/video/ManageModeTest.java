/*
 * Checks that deleting a ticked row in the video list's manage mode removes its file and record
 * and ends manage mode. It puts two short videos in the app's file folder, records both under
 * "upend", opens the tab, ticks one row and confirms the delete. It then checks the files, the
 * database, the manage toggle, the delete strip, and that a row's more button opens its menu
 * again.
 */
package com.ixrotra.camera45.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.ning.remove.R;
import com.viterbi.common.utils.VtbFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManageModeTest {
    @Test
    public void deletingTickedRecordsLeavesManageMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both videos are copied into this folder; Files.copy without a replace option fails if a
        // file of the same name is already there.
        File dir = new File(VtbFileUtil.getBaseFilePath(app, app.getString(R.string.file_name)));
        File kept = new File(dir, "kept.mp4");
        File gone = new File(dir, "gone.mp4");
        java.nio.file.Files.copy(VideoTestFiles.makeVideo("kept.mp4", 1).toPath(), kept.toPath());
        java.nio.file.Files.copy(VideoTestFiles.makeVideo("gone.mp4", 1).toPath(), gone.toPath());
        VTBStringUtils.insert(app, "upend", kept.getAbsolutePath());
        // These two inserts are why the list shows two rows and why exactly one record remains
        // after the delete.
        VTBStringUtils.insert(app, "upend", gone.getAbsolutePath());

        Tab1 tab = Tab1.open();
        View root = tab.fragment.getView();
        ViewGroup list = root.findViewById(R.id.recycler);
        VideoTestFiles.idleUntil(() -> list.getChildCount() == 2);
        TextView manage = root.findViewById(R.id.tv_gl);
        manage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In manage mode the toggle reads the cancel label; once the delete is done it must read
        // the manage label again.
        assertEquals("取消", manage.getText().toString());
        rowNamed(list, "gone.mp4").findViewById(R.id.iv_more).performClick(); // ticks it
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.tv_delete).performClick();
        VideoTestFiles.confirmLatestDialog();
        VideoTestFiles.idleUntil(() -> list.getChildCount() == 1);

        assertFalse(gone.exists());
        assertTrue(kept.isFile());
        assertEquals(1, DatabaseManager.getInstance(app).getRecordDao().queryRecords(10).size());
        // manage mode has ended whole: the bar, the delete strip and the row's menu
        assertEquals("管理", manage.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.cl_delete).getVisibility());
        // The latest dialog is taken before the click, so assertNotSame proves the click opened a
        // new menu rather than the delete confirmation still being the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        rowNamed(list, "kept.mp4").findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotSame(before, menu);
        assertTrue(menu.isShowing());
    }

    /**
     * Finds the laid-out row whose name view shows exactly the given text, matched with
     * contentEquals against the CharSequence. Fails the test when no row has it.
     */
    private static View rowNamed(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
