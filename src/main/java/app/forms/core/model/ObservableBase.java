/*
 * Gives each subclass instance its own observer list, created with the object and returned live,
 * so callers add or remove observers in place.
 */
package app.forms.core.model;

import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;

public abstract class ObservableBase implements Observable2 {

    protected ObservableBase() {

    }

    private final ResizableList<Tagged> observers = new ResizableList<>();

    @Override
    public IndexedList<Tagged> getObservers() {
        return observers;
    }

}
