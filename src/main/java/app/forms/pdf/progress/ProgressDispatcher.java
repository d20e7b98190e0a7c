package app.forms.pdf.progress;

import app.forms.imaging.drawing.Brush;

import java.util.Iterator;

// Forwards each progress event to every handler registered in the list.
final class ProgressDispatcher extends Brush {

    private ListenerList tracker;

    ProgressDispatcher(ListenerList listeners) {
        this.tracker = listeners;
    }

    @Override
    public final void applyTo(ProgressTracker progress) {
        // Iterates the live list, so a handler added or removed during dispatch may affect this
        // loop; every element is cast to Brush.
        for (Iterator iterator = tracker.items.iterator(); iterator.hasNext();) {
            Brush brush = (Brush) iterator.next();
            brush.applyTo(progress);
        }
    }
}
