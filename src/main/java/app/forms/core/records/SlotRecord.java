package app.forms.core.records;

/**
 * WMF META_TEXTOUT (0x0521): string length, string and reference point (read and written by ByteSerializer).
 */
public class SlotRecord extends TimeZoneProvider {
}
