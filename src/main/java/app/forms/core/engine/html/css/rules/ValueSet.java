package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.ResizableList;

/**
 * The allowed list and the initial values overlap only partly: "groups" is appended but is not in
 * VALID_VALUES.
 */
final class ValueSet {
    private static final ComponentLookup VALID_VALUES = new ComponentLookup("A", "FONT", "BASEFONT", "IMG", "Table", "TD", "TH", "TR", "P", "DIV", "H1", "rows", "cols", "none", "all");
    private ResizableList<String> values = new ResizableList(5);
    private Stylesheet stylesheet;

    public ValueSet(Stylesheet stylesheet) {
        this.values.append("all");
        this.values.append("none");
        this.values.append("cols");
        this.values.append("rows");
        this.values.append("groups");
        this.stylesheet = stylesheet;
    }
}
