/*
 * Fans one change event out to each listener held in the owning stroke observer list, in list
 * order, passing every listener the same source and argument; ShapeStyle.setStrokeWidth is what
 * fires it.
 */
package app.forms;

import java.util.Iterator;

import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;

final class StrokeDispatcher extends FormatHandler {
    // the list whose listeners receive the events
    private StrokeObserverHolder holder;

    StrokeDispatcher(StrokeObserverHolder in) {
        this.holder = in;
    }

    @Override
    public final void onChange(Object in, EmptyHolder in2) {
        Iterator iterator = this.holder.items.iterator();

        while (iterator.hasNext()) {
            FormatHandler listener = (FormatHandler) iterator.next();
            listener.onChange(in, in2);
        }

    }
}
