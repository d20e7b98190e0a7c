/*
 * Abstract base exposing its own ArrayList, so callers' changes persist.
 */
package app.forms;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListBase {
    private List items = new ArrayList();

    public List getItems() {
        return this.items;
    }
}
