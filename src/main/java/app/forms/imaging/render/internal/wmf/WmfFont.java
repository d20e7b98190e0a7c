/*
 * Holds a logical font's height, angle, weight, style flags, charset and face name, turning them
 * into a FontMetrics2 through toFont. The fields are filled either from 32-bit fields by read or
 * from a 16-bit WMF record by readFromRecord. The handle doubles as the Versioned version, so a
 * GdiObjectTable can assign its slot and later read it back. Both readers strip a leading '@' from
 * the face name after reading it.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.engine.drawing.impl.util.CodePageTable;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.core.rendering.base.fonts.FontLookup;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Defines the logical font to use for drawing text.
 */
final class WmfFont implements Versioned
{
    /**
     * escapement holds the style bit mask built by toFont, not a value read from the record.
     */
    private int handle, charSet, height = 0, angle = 0, weight = 0, escapement = 0;
    private boolean italic = false, underline = false, strikeOut = false;
    private String faceName = "Microsoft Sans Serif";

    /**
     * A leading '@' shrinks the height to 80 percent; for example, 20 becomes 16. The substring
     * call then trims the name.
     */
    private void stripVerticalPrefix()
    {
        if (StringUtils2.startsWith(faceName, "@"))
        {
            height = (Conversions.doubleToInt(MathUtils.roundHalfEven(height * 0.8)));
            faceName = StringUtils2.substringRange(faceName, 1, faceName.length() - 1);
        }
    }

    @Override
    public final void setVersion(int value)
    {
        handle = value;
    }

    final void read(BeginPathRecord reader)
    {
        // All numeric fields here are 32-bit, unlike the 16-bit layout in readFromRecord; width
        // and the field after angle are skipped.
        handle = reader.readInt32();
        height = reader.readInt32();
        reader.readInt32(); //width
        angle = reader.readInt32();
        reader.readInt32();
        weight = reader.readInt32();
        italic = reader.readBoolean();
        underline = reader.readBoolean();
        strikeOut = reader.readBoolean();
        charSet = reader.readRawByte() & 0xFF;
        reader.readRawByte(); //out precision
        reader.readRawByte(); //clip precision
        reader.readRawByte(); //quality
        reader.readRawByte(); //pitch
        faceName = reader.readString(32);
        stripVerticalPrefix();
    }

    final void readFromRecord(RecordReader reader)
    {
        height = reader.readInt16();
        reader.readInt16(); //width
        angle = reader.readInt16();
        reader.readInt16();
        weight = reader.readInt16();
        italic = reader.readBoolean();
        underline = reader.readBoolean();
        strikeOut = reader.readBoolean();
        // charSet must be set before the face name, because getCharset decodes the name with it.
        charSet = reader.readRawByte() & 0xFF;
        reader.readRawByte(); //out precision
        reader.readRawByte(); //clip precision
        reader.readRawByte(); //quality
        reader.readRawByte(); //pitch
        faceName = reader.readString(32, getCharset());
        stripVerticalPrefix();
    }

    final void setFaceName(String value)
    {
        faceName = value;
    }

    final float getAngle()
    {

        // Stored in tenths of a degree: 900 gives 90.0.
        return angle / 10f;
    }

    final String getFaceName()
    {

        return faceName;
    }

    final Encoding getCharset()
    {

        // Maps the charset byte to a code page through CodePageTable, then to an Encoding, which
        // is used to decode the face name.
        return FontFactory.fromId(CodePageTable.mapCodePage(charSet, 1252));
    }

    final FontMetrics2 toFont()
    {

        FontLookup provider = BlockCodec.getInstance();
        // A negative height counts by its magnitude, so -16 gives 16; zero falls back to 12.
        float size = height != 0 ? (MathUtils.absInt(height)) : 12;
        final String defaultFontName = "Microsoft Sans Serif";
        // Flags are built only while escapement is zero and are then kept in it, so later calls
        // reuse the first result. Bold (weight 700 or more) with italic gives 1 | 2 = 3.
        if (escapement == 0)
        {
            if (weight >= 700)
            {
                escapement |= 1;
            }

            if (italic)
            {
                escapement |= 2;
            }

            if (underline)
            {
                escapement |= 4;
            }

            if (strikeOut)
            {
                escapement |= 8;
            }
        }

        return provider.createFallbackFont(faceName, size, escapement, defaultFontName);
    }

    @Override
    public final int getTag()
    {
        return 6;
    }

    @Override
    public final int getVersion()
    {
        return handle;
    }

    final int getCharSet()
    {
        return charSet;
    }
}
