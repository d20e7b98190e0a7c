// Stand-in for androidx.activity.result.ActivityResultLauncher (activity result API): starts
// the contract's intent; the result comes back to the registered callback.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * No unregister or getContract here, though the AndroidX class declares both abstract.
 */
public abstract class ActivityResultLauncher<I> {
    public void launch(I input) {
        launch(input, null);
    }

    public abstract void launch(I input, android.os.Bundle options);
}
