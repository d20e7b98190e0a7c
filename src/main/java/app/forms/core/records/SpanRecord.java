package app.forms.core.records;

/**
 * WMF META_SETWINDOWORG (0x020B): the window origin, one point held by RefHolder.
 */
public class SpanRecord extends RefHolder {
}
