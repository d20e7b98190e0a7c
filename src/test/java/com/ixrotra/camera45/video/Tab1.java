/*
 * Opens the main screen as a user would, with storage permissions granted and tab 1's fragment
 * looked up by its tag, and drives the tab's video tools. startTool taps a button, picks a file in
 * the media picker that the tap shows and returns the intent the tab then started. pick is also
 * used on its own to answer pickers that a tool shows later.
 */
package com.ixrotra.camera45.video;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.ixrotra.camera45.ui.mime.main.MainActivity;
import com.ixrotra.camera45.ui.mime.main.fra.OneMainFragment;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The main screen with tab 1 (OneMainFragment) shown, and starting a video tool from it as a user does. */
final class Tab1 {
    final MainActivity host;
    final OneMainFragment fragment;

    private Tab1(MainActivity host, OneMainFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    static Tab1 open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Idling after setup lets the tab's posted start-up work finish before the fragment is
        // looked up.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A platform fragment, found through getFragmentManager under the tag "tab_one".
        return new Tab1(host, (OneMainFragment) host.getFragmentManager().findFragmentByTag("tab_one"));
    }

    /** Taps a tool button, picks the video in the media picker and returns the intent the tab started. */
    Intent startTool(int buttonId, File video) {
        fragment.getView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(video);
        // This is null if the pick started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Chooses the file in the picker shown last. */
    static void pick(File video) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = picker.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // The rows hold LocalMedia items; the match is the one whose real path equals the
            // file's absolute path.
            if (((LocalMedia) rows.getItem(i)).getRealPath().equals(video.getAbsolutePath())) {
                shadowOf(picker).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matched.
        throw new AssertionError(video + " is not in the picker");
    }
}
