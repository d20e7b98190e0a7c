package crash.report.core.callback;

import android.os.Build;

/**
 * The device's system build: its ROM version is the build's display id, with the incremental
 * version when the display id is empty.
 */
public class DeviceInfo {
    public String getRomVersion() {
        String display = Build.DISPLAY;
        // A null display id falls back too, not only an empty one.
        return display == null || display.isEmpty() ? Build.VERSION.INCREMENTAL : display;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
