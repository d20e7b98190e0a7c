// Stand-in for androidx.viewbinding.ViewBinding (view binding runtime): a generated binding
// hands out the root of the layout it holds.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
