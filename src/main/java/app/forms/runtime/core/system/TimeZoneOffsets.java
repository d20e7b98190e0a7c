/*
 * Returns a time zone's UTC offset for a DateTime, giving zero for kind 1 values and throwing
 * NullReferenceException on a null zone.
 */
package app.forms.runtime.core.system;

import java.util.TimeZone;

public final class TimeZoneOffsets {

    public static TimeSpan getOffset(TimeZone timeZoneInfo, DateTime dt) {
        if (timeZoneInfo == null) {
            throw new NullReferenceException();
        }

        // UTC values (kind 1) have no offset
        return TimeSpan.fromMilliseconds(dt.getKind() == 1L ? 0 : timeZoneInfo.getOffset(dt.toMilliseconds()));
    }
}
