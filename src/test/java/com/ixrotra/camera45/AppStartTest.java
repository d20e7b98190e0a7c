/*
 * Starts the launcher activity under Robolectric, builds the main activity from the intent the
 * launcher records, and checks the tab bar: three radio buttons, one fragment per tab found by
 * tag, and which fragment is visible after each click. The main looper is idled after setup and
 * after each click so posted fragment work has run before the checks. writePng lays the window's
 * decor view out at screen size and draws it into a PNG file.
 */
package com.ixrotra.camera45;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioGroup;

import com.ixrotra.camera45.ui.mime.main.LauncherActivity;
import com.ixrotra.camera45.ui.mime.main.MainActivity;
import com.ixrotra.camera45.ui.mime.main.fra.OneMainFragment;
import com.ixrotra.camera45.ui.mime.main.fra.ThreeMainFragment;
import com.ixrotra.camera45.ui.mime.main.fra.TwoMainFragment;
import com.ning.remove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the launcher first), follows it to the main screen and checks
 * its three tabs; prints the activity shown and writes target/app-start.png of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * setup() takes the activity through create, start and resume; the shadow records the intent
     * it starts instead of launching it.
     */
    @Test
    public void launcherOpensMainScreenWithThreeTabs() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher starts the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the launcher closes", launcher.isFinishing());

        // Built from the launcher's own intent so it gets the same extras; idling then runs tasks
        // posted to the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity shown: " + main.getClass().getName());

        RadioGroup tabRow = main.findViewById(R.id.rg_main);
        assertEquals(3, tabRow.getChildCount());
        assertShown(main, 0);
        assertTrue(tab(main, 0) instanceof OneMainFragment);
        assertTrue(tab(main, 1) instanceof TwoMainFragment);
        assertTrue(tab(main, 2) instanceof ThreeMainFragment);
        // Written before any click, so the picture shows the first tab.
        writePng(main, new File("target/app-start.png"));

        // Tabs are visited out of order and end on the first, idling before each check.
        main.findViewById(R.id.rb_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, 2);
        main.findViewById(R.id.rb_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, 1);
        main.findViewById(R.id.rb_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, 0);
    }

    private static Fragment tab(MainActivity main, int index) {
        // These tags must match the ones the main activity gives its fragments; an index outside 0
        // to 2 throws ArrayIndexOutOfBoundsException.
        String[] tags = {"tab_one", "tab_two", "tab_three"};
        return main.getFragmentManager().findFragmentByTag(tags[index]);
    }

    /** Only tab index has its view on screen. */
    private static void assertShown(MainActivity main, int index) {
        // Every tab must keep a view, so all three fragments stay attached and are only shown or
        // hidden; each hidden one must be both marked hidden and have a GONE view.
        assertEquals(index, main.getCurrentTab());
        for (int i = 0; i < 3; i++) {
            Fragment fragment = tab(main, i);
            assertNotNull("tab " + i + " has a view", fragment.getView());
            if (i == index) {
                assertFalse("tab " + i + " is shown", fragment.isHidden());
                assertEquals(View.VISIBLE, fragment.getView().getVisibility());
            } else {
                assertTrue("tab " + i + " is hidden", fragment.isHidden());
                assertEquals(View.GONE, fragment.getView().getVisibility());
            }
        }
    }

    private static void writePng(MainActivity main, File file) throws Exception {
        View decor = main.getWindow().getDecorView();
        DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        // EXACTLY specs force the full screen size in pixels; without measure and layout the size
        // would be 0 and createBitmap would throw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getMeasuredWidth(), decor.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates the target folder if it is missing; the result is not checked, so a failure
        // surfaces as an error from FileOutputStream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window picture: " + file.getAbsolutePath());
    }
}
