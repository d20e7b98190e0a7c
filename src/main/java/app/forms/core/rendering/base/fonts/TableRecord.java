package app.forms.core.rendering.base.fonts;

/**
 * One entry of a font's table directory: where the table's bytes start in the font file and how
 * many there are.
 */
final class TableRecord {
    /**
     * Both fields are 32-bit directory values cast to int.
     */
    final int offset;
    final int length;

    TableRecord(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
