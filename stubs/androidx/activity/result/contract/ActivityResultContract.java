// Stand-in for androidx.activity.result.contract.ActivityResultContract (activity result API):
// turns an input into the intent to start, and the returned result into the output.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

/**
 * Lacks getSynchronousResult, which the AndroidX class has and which returns null by default.
 */
public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
