/*
 * Maps the bottom and top keywords to Flag constants and back. parseInto stores the result into
 * slot 0 of the caller's array, and format reads getBits().
 */
package app.forms.style.css.engine.keywords;

import app.forms.engine.layout.css.core.values.KeywordValue;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Flag;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converts between the bottom/top keywords and their values; "bottom" maps to
 * ONE and "top" to ZERO.
 */
final class TileConfig extends KeywordValue<Flag> {
    private static final StringIndex keywords = new StringIndex(
            "bottom",
            "top");

    @Override
    public boolean parseInto(final String text,
                             final Flag[] values) {
        final Flag[] flagLib = (Flag[]) values;
        // List position 0 stores bits 1 and position 1 stores bits 0, so reordering either the
        // list or these cases on its own breaks the round trip.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                flagLib[0] = Flag.ONE;
                return true;
            case 1:
                flagLib[0] = Flag.ZERO;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public String format(final Flag bitFlag) {
        // These cases follow the bits, not the list order: bits 1 gives bottom, which inverts the
        // order parseInto uses.
        switch (((Flag)bitFlag).getBits()) {
            case 0:
                return "top";
            case 1:
                return "bottom";
            default:
                throw new ArgumentException("value");
        }
    }

}
