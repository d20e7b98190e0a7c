package app.forms.core.internal.compat.lang.system;

import app.forms.common.runtime.interop.system.core.TimeSpan;

import java.util.TimeZone;

/**
 * A date and time with its offset from UTC (the port's DateTimeOffset), as BlockCodec's parser
 * fills it in. Made from a date alone, the offset is that of the default time zone at that date
 * (zero for a UTC date).
 */
public final class EmfPlusIntArrayCodec {
    /** Ticks (100 ns) from 0001-01-01 to 1970-01-01. */
    private static final long EPOCH_TICKS = 621355968000000000L;

    private BlockCodec dateTime;
    private TimeSpan offset;

    public EmfPlusIntArrayCodec() {
        this(0L, TimeSpan.Zero.copy());
    }

    public EmfPlusIntArrayCodec(long ticks, TimeSpan offset) {
        this(new BlockCodec(ticks), offset);
    }

    public EmfPlusIntArrayCodec(BlockCodec dateTime) {
        this(dateTime, localOffset(dateTime));
    }

    public EmfPlusIntArrayCodec(BlockCodec dateTime, TimeSpan offset) {
        this.dateTime = dateTime;
        this.offset = offset;
    }

    private static TimeSpan localOffset(BlockCodec dateTime) {
        if (dateTime.getKind() == 1L) {
            return TimeSpan.Zero.copy();
        }
        long millis = (dateTime.getTicks() - EPOCH_TICKS) / 10000L;
        return TimeSpan.fromMilliseconds(TimeZone.getDefault().getOffset(millis));
    }

    public BlockCodec getDateTime() {
        return dateTime;
    }

    public TimeSpan getOffset() {
        return offset;
    }

    /** Copies this value's date and offset into target. */
    public void copyInto(EmfPlusIntArrayCodec target) {
        target.dateTime = dateTime;
        target.offset = offset;
    }
}
