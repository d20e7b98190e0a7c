/*
 * Builds a font from a TextInfo, using the trimmed text as the family, the absolute width as the
 * size and four flag bits of depth as the style, all derived through BlockCodec.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.internal.psd.model.TextInfo;

public final class FieldEntryFactory {

    public static FontMetrics2 create(TextInfo efdsBt) {
        String familyName2 = StringUtils2.trimWhitespace(efdsBt.getText());
        efdsBt.getHeight();
        // Taking the absolute value makes a negative width give a positive size.
        float emSize2 = MathUtils.absFloat(efdsBt.getWidth());
        // Style flag bits are carried over unchanged.
        int style5 = 0;
        // Depth bits other than 1, 2, 4 and 8 are dropped, so a depth of 0x13 yields style 3.
        if ((efdsBt.getDepth() & 1) == 1) {

            style5 |= 1;
        }
        if ((efdsBt.getDepth() & 2) == 2) {

            style5 |= 2;
        }
        if ((efdsBt.getDepth() & 8) == 8) {

            style5 |= 8;
        }
        if ((efdsBt.getDepth() & 4) == 4) {

            style5 |= 4;
        }

        return BlockCodec.getInstance().deriveFontDefault(familyName2, emSize2, style5);
    }
}
