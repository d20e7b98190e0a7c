package app.lib.graphics.imaging.core.formats.codec;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.imaging.drawing.core.image.FormatGuid;
import app.forms.imaging.drawing.core.image.FrameCollection;
import app.forms.imaging.drawing.core.image.FrameDimension;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.ImageFrame;
import app.forms.imaging.drawing.core.image.MetafileInfo;
import app.forms.runtime.platform.io.AbstractStream;
import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The built-in image codecs (BMP, JPEG, GIF, TIFF, PNG) of the drawing port, backed by
 * javax.imageio. The registry maps each codec's class id to its {@link MetafileInfo} (the
 * codec info: class id, format id, name); a session reads frames from an input stream or writes
 * frames to an output.
 */
public final class CodecRegistry {
    /** class id, ImageIO format name, codec name, file extensions, mime type. */
    private static final String[][] CODECS = {
            {"557cf400-1a04-11d3-9a73-0000f81ef32e", "bmp", "BMP", "*.BMP;*.DIB;*.RLE", "image/bmp"},
            {"557cf401-1a04-11d3-9a73-0000f81ef32e", "jpeg", "JPEG", "*.JPG;*.JPEG;*.JPE;*.JFIF", "image/jpeg"},
            {"557cf402-1a04-11d3-9a73-0000f81ef32e", "gif", "GIF", "*.GIF", "image/gif"},
            {"557cf405-1a04-11d3-9a73-0000f81ef32e", "tiff", "TIFF", "*.TIF;*.TIFF", "image/tiff"},
            {"557cf406-1a04-11d3-9a73-0000f81ef32e", "png", "PNG", "*.PNG", "image/png"}};

    /**
     * Built once, on the first getRegistry call, under the class lock; every later call returns
     * the same map.
     */
    private static HashMap<AppContext, MetafileInfo> registry;

    /** The image formats the MIME type table (MimeTypes) maps its types to. */
    static final ImageFormat BMP = ImageFormat.getBmp();
    static final ImageFormat PNG = ImageFormat.getPng();
    static final ImageFormat GIF = ImageFormat.getGif();
    static final ImageFormat JPEG = ImageFormat.getJpeg();
    static final ImageFormat TIFF = ImageFormat.getTiff();
    static final ImageFormat EMF = ImageFormat.getEmf();
    static final ImageFormat WMF = ImageFormat.getWmf();
    static final ImageFormat ICO = ImageFormat.getIcon();

    /**
     * The default settings of one codec's format, as the table DefaultFormats lists them: the
     * horizontal and vertical resolution in dots per inch, a scale factor and a flag byte.
     */
    static final class FormatDefaults {
        final int horizontalDpi;
        final int verticalDpi;
        final float scale;
        final byte flags;

        FormatDefaults(int horizontalDpi, int verticalDpi, float scale, byte flags) {
            this.horizontalDpi = horizontalDpi;
            this.verticalDpi = verticalDpi;
            this.scale = scale;
            this.flags = flags;
        }
    }

    private final ImageFormat format;
    private final String formatName;
    private boolean multiFrame;
    private ImageInputStream input;
    private ImageReader reader;
    private int nextFrame;
    private ImageOutputStream output;
    private MemoryCacheImageOutputStream ownedOutput;
    private ImageWriter writer;
    /**
     * True only after prepareWriteSequence has succeeded; dispose ends the sequence and clears it.
     */
    private boolean inSequence;

    /**
     * formatName is the ImageIO format name used to look up both the reader and the writer.
     */
    private CodecRegistry(ImageFormat format, String formatName) {
        this.format = format;
        this.formatName = formatName;
    }

    /**
     * Any name other than the four listed maps to PNG, which is how the "png" row resolves.
     */
    private static ImageFormat formatOf(String name) {
        switch (name) {
            case "bmp": return ImageFormat.getBmp();
            case "jpeg": return ImageFormat.getJpeg();
            case "gif": return ImageFormat.getGif();
            case "tiff": return ImageFormat.getTiff();
            default: return ImageFormat.getPng();
        }
    }

    /** The codec infos of the built-in codecs, keyed by class id. */
    public static synchronized HashMap getRegistry() {
        if (registry == null) {
            registry = new HashMap<AppContext, MetafileInfo>();
            for (int i = 0; i < CODECS.length; i++) {
                String[] c = CODECS[i];
                MetafileInfo info = new MetafileInfo();
                new AppContext(c[0]).copyTo(info.getPrimaryProps());
                formatOf(c[1]).getGuid().copyTo(info.getSecondaryProps());
                info.setTitle("Built-in " + c[2] + " Codec");
                info.setDescription(c[2]);
                info.setLabel(c[3]);
                // The order follows the row order of CODECS, so BMP is 0 and PNG is 4.
                info.setOrder(i);
                registry.put(info.getPrimaryProps(), info);
            }
        }
        return registry;
    }

    /** The codec info for a format id, or null when no built-in codec writes that format. */
    public static MetafileInfo findCodec(AppContext formatId) {
        // The first codec whose format id matches wins; EMF, WMF and ICO have no row, so they get
        // null.
        for (Object value : getRegistry().values()) {
            MetafileInfo info = (MetafileInfo) value;
            if (AppContext.areEqual(info.getSecondaryProps(), formatId)) {
                return info;
            }
        }
        return null;
    }

    /** A session of the codec with the given class id. */
    public static CodecRegistry createSession(AppContext classId) {
        for (String[] c : CODECS) {
            if (AppContext.areEqual(new AppContext(c[0]), classId)) {
                return new CodecRegistry(formatOf(c[1]), c[1]);
            }
        }
        // Unlike forFormat, an unknown class id throws instead of returning null.
        throw new IllegalArgumentException("No image codec has the class id " + classId);
    }

    /** A session for a format, or null when no built-in codec handles it. */
    public static CodecRegistry forFormat(ImageFormat format) {
        // A memory bitmap is written the way .NET saves it, as PNG.
        if (format.equals(ImageFormat.getMemoryBmp())) {
            return new CodecRegistry(ImageFormat.getPng(), "png");
        }
        for (String[] c : CODECS) {
            // The session keeps the caller's format object, not the one formatOf builds.
            if (formatOf(c[1]).equals(format)) {
                return new CodecRegistry(format, c[1]);
            }
        }
        return null;
    }

    /** A session for the format the stream's first bytes show, or null when none reads it. */
    public static CodecRegistry forStream(ImageInputStream stream) {
        Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
        if (!readers.hasNext()) {
            return null;
        }
        // Only the first reader ImageIO offers is consulted; if its name has no row, the result is
        // null even when another reader could match.
        ImageReader found = readers.next();
        try {
            String name = found.getFormatName().toLowerCase();
            for (String[] c : CODECS) {
                // The name is lowercased first, and the "jpg" and "tif" aliases map to the jpeg
                // and tiff rows.
                if (name.equals(c[1]) || (c[1].equals("jpeg") && name.equals("jpg")) || (c[1].equals("tiff") && name.equals("tif"))) {
                    return new CodecRegistry(formatOf(c[1]), c[1]);
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The reader only supplies its format name, so it is disposed on every path, including
            // the returns.
            found.dispose();
        }
    }

    public ImageFormat getFormat() {
        return format;
    }

    public void setMultiFrame(boolean multiFrame) {
        this.multiFrame = multiFrame;
    }

    /**
     * The stream to read from (an ImageInputStream) or to write to (an ImageOutputStream or a
     * port stream, written through a cache that is flushed after each write).
     */
    public void setInput(Object stream) {
        // ImageOutputStream extends ImageInputStream, so it must be tested first or a writable
        // stream would be taken as input.
        if (stream instanceof ImageOutputStream) {
            output = (ImageOutputStream) stream;
        } else if (stream instanceof ImageInputStream) {
            input = (ImageInputStream) stream;
        } else if (stream instanceof AbstractStream) {
            // The cache is flushed after each write and in dispose, so the port stream receives
            // the bytes.
            ownedOutput = new MemoryCacheImageOutputStream(((AbstractStream) stream).asOutputStream());
            output = ownedOutput;
        } else {
            throw new IllegalArgumentException("Unsupported stream type " + (stream == null ? "null" : stream.getClass().getName()));
        }
    }

    /**
     * Wraps the checked IOException, keeping it as the cause.
     */
    private static IOException2 ioError(IOException e) {
        return new IOException2(e.getMessage(), e);
    }

    /** Reads the first frame of the input. */
    public ImageFrame readFirstFrame() {
        if (reader == null) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(formatName);
            if (!readers.hasNext()) {
                throw new IOException2("No reader for " + formatName);
            }
            reader = readers.next();
            // seekForwardOnly is false, so readFirstFrame can reread frame 0; metadata is ignored.
            reader.setInput(input, false, true);
        }
        // Resets the frame index, so a second call reads again from the start.
        nextFrame = 0;
        return readNextFrame();
    }

    /** Reads the next frame, or returns null after the last one. */
    public ImageFrame readNextFrame() {
        if (reader == null) {
            // readFirstFrame sets the reader before calling back here, so the two calls do not
            // loop.
            return readFirstFrame();
        }
        BufferedImage image;
        try {
            image = reader.read(nextFrame);
        } catch (IndexOutOfBoundsException e) {
            return null;
        } catch (IOException e) {
            // Past the last frame some readers report an I/O error instead of an index error.
            if (nextFrame > 0) {
                return null;
            }
            throw ioError(e);
        }
        // Advances only after a successful read, so a failed read can be retried at the same
        // index.
        nextFrame++;
        // Resolution is fixed at 96 dpi because metadata is ignored when reading.
        float dpi = 96.0f;
        // GIF frames are indexed by time (animation); every other format by page.
        FrameDimension dimension = format.equals(ImageFormat.getGif()) ? FrameDimension.getTime() : FrameDimension.getPage();
        return new ImageFrame(image, null, format, dpi, dpi, dimension);
    }

    /** The ImageIO writer of this format, created on first use and bound to the output. */
    public ImageWriter getImageWriter() {
        if (writer == null) {
            Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(formatName);
            if (!writers.hasNext()) {
                throw new IOException2("No writer for " + formatName);
            }
            writer = writers.next();
            // The writer is cached, so setInput must come before the first call or the writer
            // stays unbound.
            if (output != null) {
                writer.setOutput(output);
            }
        }
        return writer;
    }

    /** Starts a multi-frame sequence; later frames are appended with writeFrame. */
    public void beginSequence() {
        ImageWriter w = getImageWriter();
        // Without sequence support, inSequence stays false and each writeFrame writes a whole
        // image to the same output.
        if (w.canWriteSequence()) {
            try {
                w.prepareWriteSequence(null);
            } catch (IOException e) {
                throw ioError(e);
            }
            inSequence = true;
        }
    }

    /** Writes one frame: into the open sequence, or as a single image when there is none. */
    public void writeFrame(ImageFrame frame) {
        if (!inSequence) {
            writeSingleFrame(frame);
            return;
        }
        try {
            getImageWriter().writeToSequence(new IIOImage(toRendered(frame.getImage()), null, null), null);
            flushOwned();
        } catch (IOException e) {
            throw ioError(e);
        }
    }

    /** Writes the frame as the whole image, with the settings of {@link #writeParam}. */
    public void writeSingleFrame(ImageFrame frame) {
        try {
            getImageWriter().write(null, new IIOImage(toRendered(frame.getImage()), null, null), writeParam(frame));
            flushOwned();
        } catch (IOException e) {
            throw ioError(e);
        }
    }

    /** Writes every frame: as a sequence when the format allows, else only the current frame. */
    public void writeAll(FrameCollection frames) {
        ImageWriter w = getImageWriter();
        // With one frame, or no sequence support, only the current frame is written and the others
        // are dropped.
        if (frames.size() > 1 && w.canWriteSequence()) {
            try {
                w.prepareWriteSequence(null);
                for (ImageFrame frame : frames) {
                    w.writeToSequence(new IIOImage(toRendered(frame.getImage()), null, null), null);
                }
                // This sequence is ended here, so dispose does not end it again; inSequence is
                // left unset.
                w.endWriteSequence();
                flushOwned();
            } catch (IOException e) {
                throw ioError(e);
            }
        } else {
            writeSingleFrame(frames.getCurrentFrame());
        }
    }

    /**
     * Null (the writer's defaults), except for a JPEG frame whose "encoderParameters" property
     * (set by the encoder as GUID, level, ...) holds a quality entry (formatId4, level 0 to 100):
     * that frame is compressed at that quality.
     */
    private ImageWriteParam writeParam(ImageFrame frame) {
        ImageWriteParam param = null;
        Object[] entries = (Object[]) frame.getProperty("encoderParameters");
        // For non-JPEG formats, or when the property is null, the loop does not run and the
        // defaults apply; if several quality entries exist, the last one wins.
        for (int i = 0; formatName.equals("jpeg") && entries != null && i < entries.length; i++) {
            Object[] entry = (Object[]) entries[i];
            if (FormatGuid.formatId4.getGuid().equals(entry[0])) {
                param = getImageWriter().getDefaultWriteParam();
                // ImageWriteParam accepts a quality only in MODE_EXPLICIT, so the mode must be set
                // first.
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                // Level 75 becomes 0.75f; dividing by 100f avoids integer division, and entry[1]
                // must be an Integer.
                param.setCompressionQuality((Integer) entry[1] / 100f);
            }
        }
        return param;
    }

    private void flushOwned() throws IOException {
        if (ownedOutput != null) {
            ownedOutput.flush();
        }
    }

    private RenderedImage toRendered(Image image) {
        if (image instanceof RenderedImage) {
            RenderedImage rendered = (RenderedImage) image;
            // JPEG and BMP have no alpha channel: those frames are written as RGB.
            if ((formatName.equals("jpeg") || formatName.equals("bmp")) && rendered.getColorModel().hasAlpha()) {
                return copyRgb(image, rendered.getWidth(), rendered.getHeight());
            }
            return rendered;
        }
        // Any other Image is drawn into an RGB copy; its width and height must already be known.
        return copyRgb(image, image.getWidth(null), image.getHeight(null));
    }

    private static BufferedImage copyRgb(Image image, int width, int height) {
        BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        try {
            // Transparent pixels are painted white, because TYPE_INT_RGB has no alpha channel.
            g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
        } finally {
            g.dispose();
        }
        return rgb;
    }

    /** Ends an open sequence and releases the reader, the writer and the owned output. */
    public void dispose() {
        try {
            // Ends only a sequence opened by beginSequence.
            if (inSequence && writer != null) {
                writer.endWriteSequence();
            }
            flushOwned();
        } catch (IOException e) {
            throw ioError(e);
        } finally {
            // Runs even when ending the sequence fails; a later call then creates a fresh reader
            // and writer.
            inSequence = false;
            if (reader != null) {
                reader.dispose();
                reader = null;
            }
            if (writer != null) {
                writer.dispose();
                writer = null;
            }
        }
    }
}
