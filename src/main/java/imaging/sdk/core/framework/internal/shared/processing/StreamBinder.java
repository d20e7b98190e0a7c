/*
 * Fills the data buffer of a strip decoder and the tags of a JPEG tile image on source, taking
 * them from dest when the passed value is null. A source of both types gets both. When dest is not
 * of the matching type, the null passed in is what gets set.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.imaging.core.internal.tiff.StripTileDecoder;
import app.forms.imaging.codec.formats.tiff.JpegTileImage;
import app.forms.imaging.codec.formats.tiff.StripDecoder;
import app.forms.imaging.tiff.TiffField;

public final class StreamBinder 
{
    public static void injectArrays(final StripTileDecoder source, final StripTileDecoder dest, byte[] streamBuf, TiffField[] tags) {
        StripDecoder streamDest = Conversions.castNullable(source, StripDecoder.class);
        if (streamDest != null) {
            // Given data wins; dest's data is read only when streamBuf is null and dest is a
            // StripDecoder.
            if (streamBuf == null) {
                StripDecoder streamSrc = null;
                if (Conversions.isInstanceOf(dest, StripDecoder.class)) {
                    streamSrc = (StripDecoder)dest;
                    streamBuf = streamSrc.getData();
                }
            }
            streamDest.setData(streamBuf);
        }
        JpegTileImage jpegDest = Conversions.castNullable(source, JpegTileImage.class);
        if (jpegDest != null) {
            // The same rule applies to tags, with dest tested by instanceof.
            if (tags == null) {
                JpegTileImage jpegSrc = null;
                if (dest instanceof JpegTileImage) {
                    jpegSrc = (JpegTileImage)dest;
                    tags = jpegSrc.getTags();
                }
            }
            jpegDest.setTags(tags);
        }
    }
}
