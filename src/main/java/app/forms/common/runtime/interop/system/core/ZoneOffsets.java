package app.forms.common.runtime.interop.system.core;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;

import java.util.TimeZone;

/**
 * Time zone helpers.
 *
 * It provides extensions for java time zone class.
 *
 */
public final class ZoneOffsets {

    /**
     * Returns UTC offset for a provided DateTime and TimeZone.
     *
     * @param zone time zone to find.
     * @param date date time value to search.
     * @return time span representation of the UTC offset.
     */
    public static TimeSpan offsetFor(TimeZone zone, BlockCodec date){
        // Checked before the kind test, so a null zone throws even when the date would need no
        // offset. A null date fails at getKind.
        if (zone == null) {
            throw new NullReferenceException();
        } else {
            // kind 1 is UTC, which has no offset
            int offset = date.getKind() == 1L ? 0 : zone.getOffset(date.toJavaMillis());
            // The offset is in milliseconds from TimeZone.getOffset, which includes daylight
            // saving at that instant.
            return TimeSpan.fromMilliseconds(offset);
        }
    }
}
