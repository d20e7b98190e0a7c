// Stand-in for androidx.databinding.BaseObservable (data binding runtime): keeps the property
// change callbacks and tells them about changed properties.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class BaseObservable implements Observable {
    private transient List<OnPropertyChangedCallback> callbacks;

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks == null) {
                callbacks = new ArrayList<>();
            }
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks != null) {
                callbacks.remove(callback);
            }
        }
    }

    public void notifyPropertyChanged(int fieldId) {
        List<OnPropertyChangedCallback> copy;
        synchronized (this) {
            if (callbacks == null) {
                return;
            }
            copy = new ArrayList<>(callbacks);
        }
        // Callbacks are called from a snapshot, so a callback that an earlier callback removes
        // during this notification is still called this time. The library's callback registry
        // skips callbacks that are removed while a notification is running.
        for (OnPropertyChangedCallback callback : copy) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
