/*
 * Creating this list installs a dispatcher over it as the owning tracker's listener, so tracker
 * events reach its handlers.
 */
package app.forms.pdf.progress;

import app.forms.imaging.core.NamedItemList;
import app.forms.imaging.drawing.Brush;

final class ListenerList extends NamedItemList<Brush> {

    private ProgressTracker owner;

    ListenerList(ProgressTracker tracker) {
        this.owner = tracker;
        owner.listener = new ProgressDispatcher(this);
    }
}
