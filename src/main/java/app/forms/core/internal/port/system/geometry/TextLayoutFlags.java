/*
 * Names the flag values that BoolDecoder registers; each addValue pairs a name with a long value
 * that has a single bit set, so flags can be combined by OR-ing them.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.imaging.core.BitFlags;

final class TextLayoutFlags extends BitFlags.SingleFlags {

    TextLayoutFlags(Class declaringType, Class valueType) {
        super(declaringType, valueType);
        addValue("DirectionRightToLeft", 1L);
        addValue("DirectionVertical", 2L);
        addValue("DisplayFormatControl", 32L);
        addValue("FitBlackBox", 4L);
        addValue("LineLimit", 8192L);
        addValue("MeasureTrailingSpaces", 2048L);
        addValue("NoClip", 16384L);
        addValue("NoFontFallback", 1024L);
        addValue("NoWrap", 4096L);
    }
}
