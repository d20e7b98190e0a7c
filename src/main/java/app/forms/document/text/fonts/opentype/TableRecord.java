/*
 * Mutable holder linking a key and label to a FontSource and a completion flag; complete starts
 * false and table stays null until its setter runs.
 */
package app.forms.document.text.fonts.opentype;

/// TableRecord.
public class TableRecord {

    public TableRecord(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public final void setComplete(boolean complete) {
        this.complete = complete;
    }

    public final String getKey() {
        return key;
    }

    public final void setTable(FontSource table) {
        this.table = table;
    }

    public final FontSource getTable() {
        return table;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isComplete() {
        return complete;
    }

    private boolean complete;
    /**
     * key and label have no setters, so they are set only by the constructor.
     */
    private String key;
    private String label;
    private FontSource table;
}
