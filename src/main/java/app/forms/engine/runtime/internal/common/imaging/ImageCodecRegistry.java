/*
 * Encodes an image as JPEG at a caller-given quality. It finds the JPEG codec by scanning every
 * MetafileInfo for one whose secondary props equal the format GUID. If the first encode throws,
 * the stream is truncated to zero length and the encode is retried once on a BufferedBitmap copy,
 * so the fallback writes into an emptied stream.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.imaging.drawing.core.image.EntryTable;
import app.forms.imaging.drawing.core.image.FormatGuid;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.MetafileInfo;
import app.forms.imaging.drawing.core.image.ObjectEntry;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

public final class ImageCodecRegistry
{
    private static final Hashtable2 codecTable;
    static {
        (codecTable = new Hashtable2()).add(1, 6);
        codecTable.add(2, 5);
        codecTable.add(5, 2);
        codecTable.add(3, 3);
        codecTable.add(4, 4);
    }
    private static MetafileInfo findCodec(final ImageFormat format) {
        for (final MetafileInfo codecFormat : MetafileInfo.getAll()) {
            // Returns the first match in getAll order.
            if (AppContext.areEqual(codecFormat.getSecondaryProps(), format.getGuid())) {
                return codecFormat;
            }
        }
        // With no matching codec, the result is an ArgumentException that names the format.
        throw new ArgumentException(StringUtils2.concatObjects("Cannot find a codec for ", format, "."));
    }
    public static void encode(final AbstractImageEncoder image, final AbstractStream stream, final int quality) {
        final MetafileInfo codec = findCodec(ImageFormat.getJpeg());
        final EntryTable encoderParameters = new EntryTable();
        // Slot 0 is written directly, so the default EntryTable must already provide at least one
        // slot; quality is passed through as given.
        encoderParameters.getEntries()[0] = new ObjectEntry(FormatGuid.formatId4, quality); // formatId4: the JPEG quality parameter
        try {
            image.encode(stream, codec, encoderParameters);
        }
        catch (final Throwable throwable) {
            // retry with a bitmap copy of the image after discarding partial output
            stream.setLength(0L);
            // The copy is built from the original image and disposed in finally. If the retry also
            // throws, that error reaches the caller.
            final BufferedBitmap image2 = new BufferedBitmap(image);
            try {
                image2.encode(stream, codec, encoderParameters);
            }
            finally {
                image2.dispose();
            }
        }
    }
}
