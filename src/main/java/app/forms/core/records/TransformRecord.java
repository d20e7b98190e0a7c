package app.forms.core.records;

/**
 * WMF META_SETMAPMODE (0x0103): the 16-bit mapping mode, held as ShortValue holds the META_SETBKMODE mode.
 */
public class TransformRecord extends ShortValue {
}
