// Stand-in for androidx.activity.result.ActivityResultCallback (activity result API).
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
