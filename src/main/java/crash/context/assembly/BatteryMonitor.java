/*
 * Tracks the device battery level by registering a receiver for battery-changed broadcasts when
 * constructed. The receiver stores the latest percentage in a field that getBatteryLevel reads,
 * which stays 0 until a broadcast arrives.
 */
package crash.context.assembly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryMonitor {
    private int batteryLevel;

    BatteryMonitor(Context context) {
        // Any registration failure is swallowed, so construction never throws and the level keeps
        // its default of 0.
        try {
            registerReceiver(context);
        } catch (Throwable ignore) {
        }
    }

    private void registerReceiver(Context context) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state is normally delivered
        // right after registering.
        context.registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // Missing extras default to level 0 and scale 100; for example, level 45 on
                    // scale 50 gives 45 * 100 / 50 = 90.
                    int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // level as a percentage of the reported scale
                    batteryLevel = (int) (current * 100f / total);
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
