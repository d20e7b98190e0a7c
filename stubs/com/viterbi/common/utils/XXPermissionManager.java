// Stand-in for com.viterbi.common.utils.XXPermissionManager (the app maker's common kit): asks
// for runtime permissions behind a confirm prompt. When every permission is already granted the
// listener hears true at once; otherwise the prompt (message) shows, 确定 asks the system, and
// the activity's permission result (forwarded by BaseActivity / BaseFragment) decides; 取消
// gives false.
package com.viterbi.common.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class XXPermissionManager {
    private static final int FIRST_REQUEST_CODE = 0x5A00;
    private static final Map<Integer, PermissionListener> PENDING = new HashMap<>();
    private static int nextRequestCode = FIRST_REQUEST_CODE;

    public interface PermissionListener {
        void requestResult(boolean isSuccess);
    }

    public static void requestPersmissionsOnConfirmPopupPrompt(Fragment fragment, boolean showPrompt,
            boolean checkAll, String title, String message, boolean showDeniedHint,
            Map<String, String> permissionPrompts, PermissionListener listener, String... permissions) {
        request(fragment.getActivity(), fragment, showPrompt, title, message, listener, permissions);
    }

    public static void requestPersmissionsOnConfirmPopupPrompt(Context context, boolean showPrompt,
            boolean checkAll, String title, String message, boolean showDeniedHint,
            Map<String, String> permissionPrompts, PermissionListener listener, String... permissions) {
        request(context, null, showPrompt, title, message, listener, permissions);
    }

    private static void request(Context context, final Fragment fragment, boolean showPrompt,
            String title, String message, final PermissionListener listener, final String... permissions) {
        if (context == null) {
            return;
        }
        if (allGranted(context, permissions)) {
            listener.requestResult(true);
            return;
        }
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            listener.requestResult(false);
            return;
        }
        Runnable ask = () -> {
            int requestCode = nextRequestCode++;
            PENDING.put(requestCode, listener);
            if (fragment != null) {
                fragment.requestPermissions(permissions, requestCode);
            } else {
                activity.requestPermissions(permissions, requestCode);
            }
        };
        if (!showPrompt) {
            ask.run();
            return;
        }
        DialogUtil.showConfirmRreceiptDialog(activity, title, message, new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                ask.run();
            }

            @Override
            public void cancel() {
                listener.requestResult(false);
            }
        });
    }

    private static boolean allGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The system's answer to a request made here: true only when every permission was granted. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener listener = PENDING.remove(requestCode);
        if (listener == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        listener.requestResult(granted);
    }
}
