/*
 * Cmap subtable kind that only supplies a fixed format name; the start offset and length go
 * straight to the base class.
 */
package app.forms.fonts.core;

public class ChainContextSubstitutionFormat3 extends CmapSubtable {
    ChainContextSubstitutionFormat3(long start, int length) {
        super(start, length);
    }
    @Override
    String getFormatName() {
        return "Chain context substitution Format 3";
    }
}
