/*
 * Reads the two-byte compression code at the start of a PSD image data section, checks it and
 * remembers the stream, its position after the code, a header copy and the load context.
 * createCompositor and createLoader later give this saved state to a decoder registry, so pixels
 * are read from that position on the same stream. writeCompressionTo writes the code back, for raw
 * or RLE only.
 */
package lib.imaging.core.image.formats.internal.sections;

import app.forms.core.exceptions.AppException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;
import app.imaging.psd.internal.engine.core.text.CodecRegistry;
import app.imaging.psd.internal.engine.core.text.Positioned;
import app.imaging.psd.internal.engine.core.text.PsdChannelFormat;
import app.forms.psd.Visitable.CompressionType;

public class ChannelImage {
    /**
     * Channel format built in read from the header's colour mode, the compression code and the bit
     * depth. It is given to both decoder registries.
     */
    private PsdChannelFormat data;
    /**
     * Holds 0 (raw) when read with compressionOmitted. setCompression changes it without
     * rebuilding data.
     */
    private short compression;
    private PsdHeader header;
    private Segmented source;
    private PixelStreamWrapper stream;
    /**
     * Stream position right after the compression code, or at entry when the code is omitted. The
     * decoders start reading pixel data here.
     */
    private long position;

    /**
     * stream and psdHeader must be non-null. loadContext is only stored here, and the stream is
     * advanced past the code.
     */
    public static ChannelImage read(PixelStreamWrapper stream, PsdHeader psdHeader, Segmented loadContext, boolean compressionOmitted) {
        if (stream == null) {throw new ArgumentNullException("stream");}
        if (psdHeader == null) {throw new ArgumentNullException("psdHeader");}
        ChannelImage channelImage = new ChannelImage();
        // when the compression method is not stored, it stays raw (0)
        if (!compressionOmitted) {
            byte[] buffer = new byte[2];
            // A short read means the section ends before its two-byte code.
            if (stream.read(buffer) != 2) {throw new AppException("Image Data section is corrupt. The compression method cannot be determined.");}
            // PSD stores the code big-endian
            short compression = ByteUtils.readShort(buffer, 0);
            // The code must be one of the CompressionType values; any other number throws before
            // anything is stored.
            if (!BitFlags.hasValue(Conversions.getTypeInfo(CompressionType.class), compression)) {throw new AppException("Image Data section is corrupt. The specified compression method is not valid. The valid values are: Raw image data = 0; RLE = 1; ZIP without prediction = 2; ZIP with prediction = 3.");}
            channelImage.compression = compression;
        }
        // Built only after the code is known, so an omitted code yields a raw format.
        channelImage.data = new PsdChannelFormat(psdHeader.getColorMode(), channelImage.compression, psdHeader.getBitsPerChannel());
        channelImage.header = psdHeader.copy();
        channelImage.source = loadContext;
        // Captured after the code is consumed, so decoding skips those two bytes.
        channelImage.position = stream.getPosition();
        channelImage.stream = stream;
        return channelImage;
    }

    public short getCompression() {
        return this.compression;
    }

    /**
     * read always attaches a stream, so null comes only from an instance built some other way.
     */
    public Positioned createCompositor() {
        return this.stream != null ? CodecRegistry.decode(this.data, this.stream, this.position, this.header, this.source) : null;
    }

    /**
     * Creates the loader of the merged image pixels: the decoder of this section's channel format,
     * reading from the saved position, with the CMYK and RGB profiles to convert colours with.
     * Returns null when no stream is attached.
     */
    public app.imaging.psd.internal.engine.core.text.ImageSource createLoader(app.forms.core.internal.streams.StreamHolder cmykProfile,
            app.forms.core.internal.streams.StreamHolder rgbProfile, app.forms.imaging.drawing.PaintState options) {
        return this.stream != null ? app.imaging.psd.internal.engine.core.text.ColorCodecRegistry.decode(this.data, this.stream,
                this.position, this.header, this.source, cmykProfile, rgbProfile, options) : null;
    }

    /**
     * Affects getCompression and writeCompressionTo only; data keeps the format chosen in read.
     */
    public void setCompression(short compression) {
        this.compression = compression;
    }

    public void writeCompressionTo(PixelStreamWrapper stream) {
        if (stream == null) {throw new ArgumentNullException("stream");}
        // Only codes 0 and 1 are written, as two bytes. Any other code, such as 2 or 3, throws
        // after the null check and writes nothing.
        if (this.compression == 0 || this.compression == 1) {
            stream.writeBytes(ByteUtils.shortToBytes(this.compression));
            return;
        }
        throw new NotSupportedException("Only RAW and RLE data storage are supported.");
    }
}
