/*
 * Its constructor adds four compression names with consecutive codes 0 to 3 to a
 * BitFlags.MultiFlags table.
 */
package app.forms.psd.Visitable;

import app.forms.imaging.core.BitFlags;

final class CompressionEnum
extends BitFlags.MultiFlags {
    CompressionEnum(Class flagsName, Class primitive) {
        super(flagsName, primitive);
        this.addValue("Raw", 0L);
        this.addValue("RLE", 1L);
        this.addValue("ZipWithoutPrediction", 2L);
        this.addValue("ZipWithPrediction", 3L);
    }
}
