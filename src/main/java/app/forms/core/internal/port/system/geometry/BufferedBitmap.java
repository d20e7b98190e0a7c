/*
 * Holds a raster bitmap backed by BufferedImage frames and builds it from a size, a copy of
 * another image, a stream or an existing Image. Stream loading picks a codec by content or by the
 * given format, reads the frames into the base class, and falls back to rendering the data as a
 * metafile when no codec matches. Pixel access and cropping go through a shared RegionLock:
 * getPixel and setPixel refuse to run while a region is locked, and lockRegion and unlockRegion
 * must be called in pairs. getNativePixelFormat maps the frame's color model, image type and
 * stored pixelFormat to the integer format codes used across the class.
 */
package app.forms.core.internal.port.system.geometry;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;
import app.forms.system.drawing.imaging.locking.RegionLock;
import app.forms.drawing.internal.core.util.ColorConversions;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.forms.graphics.image.core.color.ConvertingColorSpace;
import app.imaging.sdk.internal.core.shared.images.BufferedImageFactory;
import app.forms.document.io.core.image.BoxResampler;
import app.forms.imaging.drawing.core.image.EntryTable;
import app.forms.imaging.drawing.core.image.FrameDimension;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.ImageFrame;
import app.forms.imaging.drawing.core.image.MetafileImage;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.lib.graphics.imaging.core.formats.codec.CodecRegistry;
import app.lib.graphics.imaging.core.formats.codec.ImageFilters;

public final class BufferedBitmap extends AbstractImageEncoder {

    /**
     * Requested or loaded pixel format code; zero until a constructor or applyMetadata sets it,
     * and getNativePixelFormat returns it directly for a few formats that the image type alone
     * cannot express.
     */
    private int pixelFormat = 0;
    /**
     * One lock per bitmap, shared by lockRegion, unlockRegion, getPixel and setPixel, so direct
     * pixel access is refused while any region is locked.
     */
    private RegionLock regionLock = new RegionLock(this);

    private static final Color2 DEFAULT_COLOR = Color2.getPaletteColor95().copy();

    /**
     * Uses the code that getNativePixelFormat labels Format32bppArgb as the default.
     */
    public BufferedBitmap(int width, int height) {
        this(width, height, 0x26200A);
    }

    public BufferedBitmap(int width, int height, int pixelFormat) {
        this(width, height, pixelFormat, false);
    }

    BufferedBitmap(int width, int height, boolean hasAlpha) {
        this(width, height, 0x26200A, true);
    }

    /**
     * Creates the backing image for the requested format, tags it as an in-memory bitmap and
     * records the format so later format queries can return it.
     */
    private BufferedBitmap(int width, int height, int pixelFormat, boolean hasAlpha) {
        super(BufferedImageFactory.createFormatImage(width, height, pixelFormat, hasAlpha),
                ImageFormat.getMemoryBmp());
        this.pixelFormat = pixelFormat;

        int[] bitMasks = ColorConversions.channelMasks(pixelFormat);
        DirectColorModel dcm = new DirectColorModel(AbstractImageEncoder.getBitsPerPixel(pixelFormat),
                bitMasks[0],
                bitMasks.length > 1 ? bitMasks[1] : 0,
                bitMasks.length > 2 ? bitMasks[2] : 0,
                bitMasks.length > 3 ? bitMasks[3] : 0);
    }

    BufferedBitmap(ImageFrame frame) {
        super.setFrame(frame, false);
    }

    public BufferedBitmap(AbstractImageEncoder original) {
        this(original, original.getSize());
    }

    public BufferedBitmap(AbstractImageEncoder original, int width, int height) {
        super(createCopy(original, width, height), ImageFormat.getMemoryBmp());
    }

    /**
     * Builds the pixel copy that the copying constructors hand to the base class; the result
     * always uses the 0x26200A format, whatever the source format was.
     */
    private static BufferedImage createCopy(AbstractImageEncoder original, int width, int height) {
        if (original == null) {
            throw new ArgumentNullException("original");
        }

        // A size change, in either dimension, selects box resampling; an equal size just draws the
        // source unchanged, e.g. 100x50 to 100x50 draws, 100x50 to 50x25 resamples.
        boolean scaled = original.getWidth() != width || original.getHeight() != height;

        BufferedImage clone = BufferedImageFactory.createImage(width, height, 0x26200A);
        if (scaled) {
            new BoxResampler((BufferedImage) original.getCurrentFrame().getImage(), clone).resample();
        } else {
            // The Graphics2D is disposed right after the single draw because nothing else uses it.
            Graphics2D g = clone.createGraphics();
            g.drawImage(original.getCurrentFrame().getImage(), 0, 0, null);
            g.dispose();
        }
        return clone;
    }

    public BufferedBitmap(AbstractImageEncoder original, Dimension imageSize) {
        this(original, imageSize.getWidth(), imageSize.getHeight());
    }

    public BufferedBitmap(AbstractStream stream) {
        // Null and the rewind are handled by prepareStream before chaining; the null format makes
        // loadImage detect the codec from the stream content.
        this(prepareStream(stream), null);
    }

    /**
     * A null format means auto-detect; a non-null one forces that codec and skips the metafile
     * fallback.
     */
    BufferedBitmap(AbstractStream stream, ImageFormat format) {
        InputStream inputStream = stream.asInputStream();

        loadImage(new MemoryCacheImageInputStream(inputStream), format);
    }

    BufferedBitmap(Image image, ImageFormat format) {
        super(image, format);
    }

    /**
     * A frame property named pixelFormat overrides the stored format; a null frame or a missing
     * property leaves the previous value in place.
     */
    private void applyMetadata(ImageFrame f) {
        if (f == null || f.getProperty("pixelFormat") == null)
            return;

        this.pixelFormat = (int) f.getProperty("pixelFormat");
    }

    /**
     * Reads through getRGB, so the result is the pixel converted by the image's color model to
     * packed ARGB, taken from frame 0.
     */
    private Color2 readRgb(int x, int y) {
        return Color2.fromPacked(getBufferedImage().getRGB(x, y));
    }

    /**
     * Rejects null with ArgumentException rather than ArgumentNullException, matching the message
     * text.
     */
    private static AbstractStream prepareStream(AbstractStream stream) {
        if (stream == null) {
            throw new ArgumentException("Value of null is not valid for 'stream'");
        }

        // Rewinds the stream to its start before it is read.
        stream.setPosition(0L);
        return stream;
    }

    /**
     * Upper bounds are exclusive: for width 10, x must be 0 to 9.
     */
    private boolean inBounds(int x, int y) {
        int w = this.getWidth();
        int h = this.getHeight();

        return x >= 0 && x < w && y >= 0 && y < h;
    }

    /**
     * Fallback for data no codec recognises: the bytes are parsed as a metafile, a blank frame of
     * the metafile's size is installed at the screen DPI from DrawingUnits, and the metafile is
     * drawn into it.
     */
    private boolean tryReadRawImage(MemoryCacheImageInputStream stream) {
        try {
            AbstractStream ms = AbstractStream.fromInputStream(AbstractImageEncoder.toInputStream(stream));
            MetafileImage mf = new MetafileImage(ms);

            int width = mf.getWidth();
            int height = mf.getHeight();

            BufferedImage image = BufferedImageFactory.createImage(width, height, 0x26200A);

            ImageFrame frame = new ImageFrame(image, null,
                    ImageFormat.getMemoryBmp(),
                    DrawingUnits.getHorizontalDpi(),
                    DrawingUnits.getVerticalDpi(),
                    FrameDimension.getPage());

            // The frame must be set before the RenderContext is created, because the context draws
            // into this encoder's current frame.
            setFrame(frame, false);
            RenderContext context = RenderContext.fromEncoder(this);
            context.drawImageScaled(mf, 0, 0, width, height);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The codec is always disposed in the finally block, whether reading succeeds or throws.
     */
    private void loadImage(MemoryCacheImageInputStream stream, ImageFormat format) {
        CodecRegistry codec = format == null ? CodecRegistry.forStream(stream) : CodecRegistry.forFormat(format);

        // Only auto-detection falls back to the metafile path; an explicit format with no codec is
        // an error instead.
        if (codec == null && format == null) {
            if (!tryReadRawImage(stream)) {
                throw new ArgumentException("Error loading file: Unsupported file format", "input");
            }
            return;
        }

        if (codec == null) {
            throw new ArgumentNullException("ImageCodec was not found for format: " + format.toString());
        }

        try {
            codec.setInput(stream);

            // Icons found by auto-detection keep only their last frame; every other case, or any
            // call with an explicit format, loads all frames.
            if (!codec.getFormat().equals(ImageFormat.getIcon()) || format != null) {
                ImageFrame current = codec.readFirstFrame();
                applyMetadata(current);
                // The first frame replaces any existing frame (false); each later frame is
                // appended (true), so frame order follows the codec's order.
                super.setFrame(current, false);

                current = codec.readNextFrame();
                while (current != null) {
                    super.setFrame(current, true);
                    current = codec.readNextFrame();
                }
            } else {
                // keep only the last frame
                ImageFrame first = codec.readFirstFrame();
                // Walks to the end of the frame sequence; prev holds the last non-null frame, or
                // stays null if the first read returned null.
                ImageFrame prev = first;
                ImageFrame current = first;
                while (current != null) {
                    prev = current;
                    current = codec.readNextFrame();
                }

                applyMetadata(prev);

                super.setFrame(prev, false);
            }

            // Set only after all frames were read without an exception.
            flags |= 0x12000;
        } catch (IOException2 ex) {
            throw ex;
        } finally {
            codec.dispose();
        }
    }

    /**
     * Returns null for null input instead of throwing, and tags the result as Bmp rather than the
     * in-memory bitmap format used by the size constructors.
     */
    public static BufferedBitmap fromBufferedImage(BufferedImage buffered) {
        if (buffered == null) {
            return null;
        }

        return new BufferedBitmap(buffered, ImageFormat.getBmp());
    }

    /**
     * Checks run in a fixed order: indexed color models, then CMYK, then the BufferedImage type,
     * then stored formats that override the type, and finally a component-based guess for custom
     * types.
     */
    @Override
    protected final int getNativePixelFormat() {
        ColorModel cm = ((BufferedImage) getCurrentFrame().getImage()).getColorModel();

        int bitsPerPixel = cm.getPixelSize();
        // Indexed image format check
        if (cm instanceof IndexColorModel) {
            if (getImageFormat().equals(ImageFormat.getGif()) && bitsPerPixel < 8) {
                // Raising the bit count does not return here; it matters in the TYPE_BYTE_BINARY
                // case below, where a 1-bit GIF then reports 0x30803 instead of 0x30101.
                bitsPerPixel = 8;
            } else if (getImageFormat().equals(ImageFormat.getPng())) { //read metadata info for bitDepth
                ImageFrame frame = getCurrentFrame();
                javax.imageio.metadata.IIOMetadata metadata = frame.getMetadata();
                if (metadata != null && "javax_imageio_png_1.0".equals(metadata.getNativeMetadataFormatName())) {
                    // The PNG header (IHDR) of the native metadata tree holds the bit depth.
                    int depth = Integer.parseInt(((javax.imageio.metadata.IIOMetadataNode) metadata.getAsTree("javax_imageio_png_1.0"))
                            .getElementsByTagName("IHDR").item(0).getAttributes().getNamedItem("bitDepth").getNodeValue());
                    // Other PNG bit depths, such as 2 or 16, fall through to the image-type checks
                    // below.
                    if (depth == 1) {
                        return 0x30101; // Format1bppIndexed
                    } else if (depth == 4) {
                        return 0x30402; // Format4bppIndexed
                    } else if (depth == 8) {
                        return 0x30803; // Format8bppIndexed
                    }
                }
            } else {
                if (bitsPerPixel == 8) {
                    return 0x30803; // Format8bppIndexed
                }
            }
        }

        if (cm.getColorSpace() instanceof ConvertingColorSpace)
            return 0x200F; // Format32bppCMYK

        // The switch keys on the java.awt BufferedImage type constants (1 is TYPE_INT_RGB, 2
        // TYPE_INT_ARGB, 12 TYPE_BYTE_BINARY, 0 TYPE_CUSTOM and so on); the initial value survives
        // only when a TYPE_BYTE_BINARY image has a bit count other than 1 or 8, e.g. 2 or 4 bits.
        int format = 0x30402;
        switch (getBufferedImage().getType()) {
            case 1:
                format = 0x22009; // Format32bppRgb
                break;
            case 6:
            case 2:
                format = 0x26200A; // Format32bppArgb
                break;

            case 7:
            case 3:
                format = 0xE200B; // Format32bppPArgb
                break;
            case 13:
            // Type 10 is TYPE_BYTE_GRAY, which is reported as an 8-bit indexed format.
            case 10:
                format = 0x30803; // Format8bppIndexed
                break;
            case 11:
                format = 0x101004; // Format16bppGrayScale
                break;
            case 5:
                format = 0x21808; // Format24bppRgb
                break;
            case 9:
                format = 0x21005; // Format16bppRgb555
                break;
            case 8:
                format = 0x21006; // Format16bppRgb565
                break;
            case 12:
                if (bitsPerPixel == 1) {
                    format = 0x30101; // Format1bppIndexed
                } else if (bitsPerPixel == 8) {
                    format = 0x30803; // Format8bppIndexed
                }
                break;
            case 0:
            default:
                format = 0;
                break;
        }

        // These stored formats win over the type-derived value because the backing image type
        // cannot tell them apart from other formats.
        if (AbstractImageEncoder.getBitsPerPixel(pixelFormat) > 32)
            return pixelFormat;

        if (pixelFormat == 0x61007) { // Format16bppArgb1555
            return pixelFormat;
        }

        if (pixelFormat == 0x22009) { // Format32bppRgb
            return pixelFormat;
        }

        // Zero comes from TYPE_CUSTOM or an unlisted type; PNG images are then reported as 32bpp
        // ARGB, while sRGB images are classified by component count and the size of the first
        // component, e.g. 4 components of 16 bits without premultiplication give 0x34400D.
        if (format == 0) {
            // Look for 'other' direct formats

            if (getImageFormat().equals(ImageFormat.getPng())) {
                return 0x26200A;
            }

            if (cm.getColorSpace().isCS_sRGB()) {
                int[] bitsPerComponent = cm.getComponentSize();
                if (cm.getNumComponents() == 3) {
                    if (bitsPerComponent[0] == 16) {
                        return 0x10300C; // Format48bppRgb
                    }
                    return 0x21808; // Format24bppRgb
                } else if (cm.getNumComponents() == 4) {
                    if (bitsPerComponent[0] == 16) {
                        if (cm.isAlphaPremultiplied()) {
                            return 0x1C400E; // Format64bppPArgb
                        } else {
                            return 0x34400D; // Format64bppArgb
                        }
                    } else {
                        if (cm.isAlphaPremultiplied()) {
                            return 0xE200B; // Format32bppPArgb
                        } else {
                            return 0x26200A; // Format32bppArgb
                        }
                    }
                }
            }
        }

        return format;
    }

    /**
     * Checks run in order: indexed formats are rejected, then out-of-range coordinates, then an
     * active region lock, before any pixel is written.
     */
    public final void setPixel(int x, int y, Color2 c) {
        if (AbstractImageEncoder.isPaletteFormat(getPixelFormat())) {
            throw new InvalidStateException("SetPixel is not supported for images with indexed pixel formats.");
        }

        if (inBounds(x, y) == false) {
            throw new ArgumentOutOfRangeException("x/y must be non-negative and less than width/height");
        }

        if (regionLock.isLocked()) {
            throw new InvalidStateException("Bitmap region is already locked");
        }

        int pixelFormat = getPixelFormat();

        BufferedImage bmp = getBufferedImage();
        int val = c.getArgb();

        // TYPE_INT_RGB takes the packed ARGB int directly as its data element, with no color model
        // conversion.
        if (bmp.getType() == BufferedImage.TYPE_INT_RGB) {
            bmp.getRaster().setDataElements(x, y, new int[]{val});
            return;
        }

        // The 16-bit formats store one short per pixel, so the ARGB value is packed with the
        // matching ColorConversions routine before being written.
        if (pixelFormat == 0x61007) { // Format16bppArgb1555
            bmp.getRaster().setDataElements(x, y, new short[]{(short) ColorConversions.argb8888ToArgb1555(val)});
            return;
        }

        if (pixelFormat == 0x21005) { // Format16bppRgb555
            bmp.getRaster().setDataElements(x, y, new short[]{(short) ColorConversions.rgb888ToRgb555(val)});
            return;
        }

        if (pixelFormat == 0x21006) { // Format16bppRgb565
            bmp.getRaster().setDataElements(x, y, new short[]{(short) ColorConversions.rgb888ToRgb565(val)});
            return;
        }

        // Every other format goes through setRGB, which converts the ARGB value through the
        // image's color model.
        bmp.setRGB(x, y, val);
    }

    /**
     * Returns null if the bitmap has no frames; otherwise the first processed frame seeds the
     * result and later frames are appended in order.
     */
    public final BufferedBitmap cropRectAs(FloatRectangle rect, int format) {
        // When the requested format equals the current one, each frame is cropped directly;
        // otherwise each frame goes through a temporary bitmap created in the requested format.
        boolean crop = getPixelFormat() == format;
        BufferedBitmap bmp = null;

        for (ImageFrame frame : getFrames()) {
            ImageFrame clonnedFrame;

            if (crop) {
                // Rectangle values are truncated, not rounded: x 2.7 and width 10.9 become 2 and
                // 10.
                BufferedImage image = ImageFilters.crop((BufferedImage) frame.getImage(),
                        (int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight());
                // copy(false) carries over the frame's other data, and the cropped image then
                // replaces its pixels.
                clonnedFrame = frame.copy(false);
                clonnedFrame.setImage(image);
            } else {
                BufferedBitmap b = new BufferedBitmap(frame);

                PixelBuffer srcData = b.lockRegion(IntRectangle.fromRectangle2DTruncated(rect), 1,
                        format);
                BufferedBitmap destBitmap = new BufferedBitmap((int) rect.getWidth(), (int) rect.getHeight(), format);
                PixelBuffer destData = destBitmap.lockRegion(new IntRectangle(0, 0, (int) rect.getWidth(),
                        (int) rect.getHeight()), 1, format);

                destBitmap.unlockRegion(srcData);

                clonnedFrame = destBitmap.getFrames().getFrame(0);
            }

            if (bmp == null) {
                bmp = new BufferedBitmap(clonnedFrame);
            } else {
                bmp.setFrame(clonnedFrame, true);
            }
        }

        return bmp;
    }

    /**
     * Synchronized together with unlockRegion so lock state changes do not interleave between
     * threads.
     */
    public final synchronized PixelBuffer lockRegion(IntRectangle rect, int flags, int desiredFormat) {
        return lockRegionInternal(rect, flags, desiredFormat, false);
    }

    public final BufferedBitmap cropRegionAs(IntRectangle rect, int format) {
        return cropRectAs(new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), format);
    }

    public final Color2 getPixel(int x, int y) {
        if (inBounds(x, y) == false) {
            throw new ArgumentOutOfRangeException("x/y (" + x + ", " + y + ") must be non-negative and less than width/height("
                    + getWidth() + "," + getHeight() + ")");
        }

        if (regionLock.isLocked()) {
            throw new InvalidStateException("Bitmap region is already locked");
        }

        // Each 16-bit format reads one short and masks it to 16 bits, so a negative short such as
        // -1 becomes 0xFFFF before conversion to ARGB.
        int format = getPixelFormat();
        int color = 0;

        if (format == 0x61007) { // Format16bppArgb1555
            int pixel = ((short[]) getBufferedImage().getRaster().getDataElements(x, y, null))[0];
            color = ColorConversions.argb1555ToArgb8888(pixel & 0xFFFF);

        } else if (format == 0x21005) { // Format16bppRgb555
            int pixel = ((short[]) getBufferedImage().getRaster().getDataElements(x, y, null))[0];
            color = ColorConversions.rgb555ToArgb8888(pixel & 0xFFFF);

        } else if (format == 0x21006) { // Format16bppRgb565
            int pixel = ((short[]) getBufferedImage().getRaster().getDataElements(x, y, null))[0];
            color = ColorConversions.rgb565ToArgb8888(pixel & 0xFFFF);
        } else if (format == 0xE200B) { // Format32bppPArgb
            int lockFormat = getPixelFormat();
            // Reads the single pixel through a 1x1 lock; the buffer holds blue, green, red and
            // alpha bytes in that order.
            PixelBuffer data = lockRegion(new IntRectangle(x, y, 1, 1), 1, lockFormat);
            unlockRegion(data);
            byte[] buffer = (byte[]) data.getData().getValue().getData();
            int alpha = buffer[3] & 0xFF;

            // undo alpha premultiplication
            float scale = 255F / ((float) alpha);
            int c1 = alpha << 24;
            int c2 = ((int) ((float) (buffer[2] & 0xFF) * scale)) << 16;
            int c3 = ((int) ((float) (buffer[1] & 0xFF) * scale)) << 8;
            int c4 = (int) ((float) (buffer[0] & 0xFF) * scale);

            color = c1 | c2 | c3 | c4;
        } else {
            Color2 c;
            if (format == 0x22009) { // Format32bppRgb
                c = readRgb(x, y);
            } else {
                // Returns the 8-bit indexed colour as the color model gives it, without forcing
                // the alpha byte.
                if (AbstractImageEncoder.isPaletteFormat(format) && format == 0x30803) { // Format8bppIndexed
                    return readRgb(x, y);
                }
                c = readRgb(x, y);
                if (format != 0x30402) { // Format4bppIndexed
                    return c;
                }
            }
            // Forces full opacity for Format32bppRgb and Format4bppIndexed: packed 0x00336699
            // becomes 0xFF336699 after the mask and the cast to int.
            color = (int) (c.packedValue() | 0xFFFFFFFFFF000000L);
        }

        return Color2.fromPacked(color);
    }

    /**
     * Every region lock, public or internal, passes through here, so RegionLock alone tracks
     * whether getPixel and setPixel may run.
     */
    protected synchronized final PixelBuffer lockRegionInternal(IntRectangle rect, int flags, int desiredFormat,
                                                                boolean appendToRecorder) {
        return regionLock.lock(rect, flags, desiredFormat, appendToRecorder);
    }

    @Override
    protected final void writeFrames(ImageOutputStream stream, AbstractStream origStream, CodecRegistry codec, EntryTable t) {
        ImageFrame frame = getCurrentFrame();
        // Flushes the current frame's image before the encoder properties are taken from that same
        // frame.
        frame.getImage().flush();
        setEncoderProperties(t, frame);

        // These four codecs get the original stream as input; all others get the
        // ImageOutputStream.
        if (codec.getFormat().equals(ImageFormat.getGif())
                || codec.getFormat().equals(ImageFormat.getTiff())
                || codec.getFormat().equals(ImageFormat.getJpeg())
                || codec.getFormat().equals(ImageFormat.getPng())) {
            codec.setInput(origStream);
        } else {
            codec.setInput(stream);
        }

        // For multi-frame TIFF and GIF only the current frame is written after starting a
        // sequence; every other codec, and single-frame GIF, writes the whole frame collection in
        // one call.
        if (codec.getFormat().equals(ImageFormat.getTiff())) {
            if (isMultiFrame) {
                codec.beginSequence();
                codec.writeFrame(frame);
            } else {
                codec.writeSingleFrame(frame);
            }
        } else if (codec.getFormat().equals(ImageFormat.getGif())
                && isMultiFrame) {
            codec.beginSequence();
            codec.writeFrame(frame);
        } else {
            codec.writeAll(getFrames());
        }
    }

    /**
     * Always returns frame 0, not the current frame, so pixel reads and writes act on the first
     * frame of a multi-frame image.
     */
    public final BufferedImage getBufferedImage() {
        return (BufferedImage) getFrames().getFrame(0).getImage();
    }

    /**
     * Crops the full bounds in the current format, so cropRectAs takes its direct-crop branch for
     * every frame.
     */
    @Override
    public final Object copy() {
        IntRectangle rectangle = new IntRectangle(0, 0, getWidth(), getHeight());
        return cropRegion(rectangle);
    }

    public final synchronized void unlockRegion(PixelBuffer data) {
        regionLock.unlock(data);
    }

    /**
     * Keeps the current pixel format, so the result is built by direct per-frame cropping.
     */
    public final BufferedBitmap cropRegion(IntRectangle rect) {
        return cropRegionAs(rect, getPixelFormat());
    }
}
