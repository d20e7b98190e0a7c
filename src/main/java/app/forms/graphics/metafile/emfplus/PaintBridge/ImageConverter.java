/*
 * Turns image record content into an AbstractImageEncoder. MetaRecord content with an ImageRecord2
 * payload is copied as raw bytes into a new BufferedBitmap. A CompositeHandler payload is decoded
 * from a byte stream. FillRecord content becomes a MetafileImage. Any other content or payload
 * throws IllegalArgumentException.
 */
package app.forms.graphics.metafile.emfplus.PaintBridge;

import app.forms.graphics.vector.format.records.ByteSink;
import app.forms.graphics.vector.format.records.CompositeHandler;
import app.forms.graphics.vector.format.records.FillRecord;
import app.forms.graphics.vector.format.records.ImageRecord2;
import app.forms.graphics.vector.format.records.MetaRecord;
import app.forms.imaging.drawing.core.image.MetafileImage;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.runtime.common.buffers.BufferView;

/**
 * Converts images.
 */
public class ImageConverter
{
    public static AbstractImageEncoder convertImage(ByteSink image)
    {
        if (image.getContent() instanceof MetaRecord) {

            AbstractImageEncoder img;
            MetaRecord ir = (MetaRecord) image.getContent();
            if (ir.getPayload() instanceof ImageRecord2) {
                ImageRecord2 bm = (ImageRecord2) ir.getPayload();
                byte[] data = bm.getData();
                // The bitmap is sized and typed from the record's getRight, getWidth and getKind
                // values.
                BufferedBitmap bitmap = new BufferedBitmap(ir.getRight(), ir.getWidth(), ir.getKind());

                // Locks the full bitmap rectangle, from 0,0 to its width and height, with mode 3
                // and the bitmap's own pixel format.
                PixelBuffer bd = bitmap.lockRegion(new IntRectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3, bitmap.getPixelFormat());
                BufferView pixels = bd.getData().getValue();
                // Copies all of data as one block starting at the buffer's offset. The byte layout
                // must match the locked buffer, and data longer than the space after the offset
                // makes arraycopy throw IndexOutOfBoundsException.
                System.arraycopy(data, 0, (byte[]) pixels.getData(), pixels.getOffset(), data.length);

                // The lock returned above is released only after the copy has finished.
                bitmap.unlockRegion(bd);
                img = bitmap;
            }
            else if (ir.getPayload() instanceof CompositeHandler) {
                CompositeHandler bb = (CompositeHandler) ir.getPayload();
                byte[] data = bb.getBuffer().getBuffer();
                ByteArraySource dataStream = new ByteArraySource(data);
                // This BufferedBitmap is built from the stream of the payload's bytes rather than
                // from a size.
                img = new BufferedBitmap(dataStream);
            }
            else {
                throw new IllegalArgumentException("Unknown type of EMF+ Bitmap");
            }

            return img;
        }
        else if (image.getContent() instanceof FillRecord) {

            FillRecord si = (FillRecord) image.getContent();
            byte[] data = si.getFill().getBuffer();
            ByteArraySource dataStream = new ByteArraySource(data);

            // The fill buffer's bytes are wrapped in a stream and given to MetafileImage.
            return new MetafileImage(dataStream);
        }
        else {
            throw new IllegalArgumentException("Unknown type of EMF+ Image");
        }

    }

}
