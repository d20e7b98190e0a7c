/*
 * Marks types that are themselves Tagged and expose a list of Tagged observers.
 */
package app.forms.core.model;

import app.forms.core.collections.IndexedList;

public interface Observable2 extends Tagged {

    IndexedList<Tagged> getObservers();
}
