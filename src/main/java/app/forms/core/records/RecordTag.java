package app.forms.core.records;

/**
 * WMF META_OFFSETWINDOWORG (0x020F): the window origin offset, one point held by RefHolder.
 */
public class RecordTag extends RefHolder {
}
