package app.forms.core.records;

/**
 * WMF META_BITBLT (0x0922): raster operation, source and destination rectangles and the optional Bitmap16 (read by ComplexHandler).
 */
public class CidFont extends ExtendedPlayerState {
}
