/*
 * Receives a feed item's root host when it becomes exposed or unexposed.
 */
package feed.list;

import android.view.View;

import widget.layout.ActionHost;

public interface ExposureListener {
    void onUnexposed(ActionHost<View> actionHost);

    void onExposed(ActionHost<View> actionHost);
}
