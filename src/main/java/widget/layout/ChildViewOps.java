/*
 * Declares index-based operations to remove, add, detach, attach and update the child views of a
 * container.
 */
package widget.layout;

import android.view.View;

public interface ChildViewOps {
    void removeChildAt(int index);

    void addChildAt(View child, int index);

    void detachChildAt(int index);

    void attachChildAt(View child, int index);

    void updateChildAt(View child, int index);
}
