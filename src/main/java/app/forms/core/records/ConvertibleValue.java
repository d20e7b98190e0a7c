package app.forms.core.records;

/**
 * WMF META_POLYGON (0x0324): point count and points, as EntryTable holds them for META_POLYLINE.
 */
public class ConvertibleValue extends EntryTable {
}
