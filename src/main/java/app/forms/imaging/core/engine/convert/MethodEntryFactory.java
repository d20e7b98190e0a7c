/*
 * Builds a font from a ByteRecord, using the trimmed label as the family and the absolute header
 * length as the size. Style bits come from the checksum and three byte fields, and the font is
 * derived through BlockCodec.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.graphics.nodes.Size;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.records.ByteRecord;

public final class MethodEntryFactory {

    public static FontMetrics2 create(ByteRecord keyState) {
        String familyName = StringUtils2.trimWhitespace(keyState.getLabel());
        float emSize = MathUtils.absInt(keyState.getHeaderLength());
        int fa = 0;
        // Weights of 700 and above count as bold.
        if (keyState.getChecksum() >= 700) {
            fa |= 1;

        }
        // Each value is masked to its low 8 bits, so a negative byte such as -1 reads as 255 and
        // still sets its flag of 2, 4 or 8.
        if ((keyState.getSixthByte() & 255) > 0) {
            fa |= 2;

        }
        if ((keyState.getFifthByte() & 255) > 0) {
            fa |= 4;

        }
        if ((keyState.getSecondByte() & 255) > 0) {
            fa |= 8;

        }

        return BlockCodec.getInstance().deriveFontDefault(familyName, emSize, fa);
    }
}
