/*
 * Builds a ByteRecord font description from a Font2, accepting only fonts whose unit code is 3 and
 * unpacking the style bits into a weight and single-byte flags.
 */
package app.forms.imaging.common.core.converters;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.records.ByteRecord;

public final class FontConverter {

    public static ByteRecord toFont(final Font2 font) {
        if (font.getUnits() != 3) {
            throw new ArgumentOutOfRangeException("font", "Support only Point unit.");
        }

        ByteRecord resultFont;
        int style;
        // Style is a bit set where 1 is bold, 2 italic, 4 underline and 8 strikeout, so a style of
        // 5 yields bold and underline.
        boolean bold = (font.getStyle() & 1) == 1;
        boolean italic = (font.getStyle() & 2) == 2;
        boolean underline = (font.getStyle() & 4) == 4;
        boolean strikeout = (font.getStyle() & 8) == 8;
        int charSet = font.getCharSet();

        // Толщина шрифта: 700 - жирный, 400 - обычный.
        if (bold) {
            style = 700;
        } else {
            style = 400;
        }

        ByteRecord resultRecord = new ByteRecord();
        resultRecord.setLabel(font.getName());
        resultRecord.setHeaderLength(Conversions.toInt(font.getSize(), 13));
        resultRecord.setChecksum(style);
        resultRecord.setSixthByte(italic ? (byte) 1 : (byte) 0);
        resultRecord.setFifthByte(underline ? (byte) 1 : (byte) 0);
        resultRecord.setSecondByte(strikeout ? (byte) 1 : (byte) 0);
        // The narrowing cast keeps only the low 8 bits, so a charset of 204 is stored as -52.
        resultRecord.setThirdByte((byte) charSet);
        resultFont = resultRecord;

        return resultFont;
    }
}
