/*
 * A FontTable that also keeps a text label; the other constructor arguments pass unchanged to
 * FontTable.
 */
package app.forms.fonts.core;

public class LabeledTable extends FontTable {
    private String label;

    public LabeledTable(String label, ParserFrame frame, long unsignedInt10, long unsignedInt11, long unsignedInt12) {
        super(frame, unsignedInt10, unsignedInt11, unsignedInt12);
        this.label = label;
    }
}
