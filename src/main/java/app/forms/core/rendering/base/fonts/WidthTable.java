/*
 * Wraps a parsed dictionary and returns the list stored under key 1230 as widths;
 * CffFont.hasWidths treats null as none.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.core.collections.ResizableList;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;

final class WidthTable {

    private Hashtable2 table = new Hashtable2();

    WidthTable(Hashtable2 table) {
        this.table = table;
    }

    final ResizableList<Double> getWidths() {
        return (ResizableList<Double>)table.getItem(1230);
    }
}
