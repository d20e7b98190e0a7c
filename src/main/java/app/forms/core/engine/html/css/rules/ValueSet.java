/*
 * Holds a short list of keyword values seeded in the constructor, plus a fixed StringIndex of
 * element and keyword names and a reference to the owning Stylesheet.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.StringIndex;

final class ValueSet {
    private static final StringIndex VALID_VALUES = new StringIndex("A", "FONT", "BASEFONT", "IMG", "Table", "TD", "TH", "TR", "P", "DIV", "H1", "rows", "cols", "none", "all");
    private ResizableList<String> values = new ResizableList(5);
    private Stylesheet stylesheet;

    public ValueSet(Stylesheet stylesheet) {
        // The list is seeded in order with all, none, cols, rows and groups, which is five entries
        // and matches the capacity given to the list.
        this.values.addItem("all");
        this.values.addItem("none");
        this.values.addItem("cols");
        this.values.addItem("rows");
        this.values.addItem("groups");
        this.stylesheet = stylesheet;
    }
}
