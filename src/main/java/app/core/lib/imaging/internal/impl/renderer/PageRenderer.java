/*
 * Keeps a static, lock-guarded table from caller keys to renderer instances, each wrapping a
 * RingPainter that does the real drawing. store finds the outermost container of an image and
 * reads its tag. If the tag is an EncodedPayload that passes the checksum and shape checks, store
 * draws its text lines and a border onto a bitmap and packs that into a one-bit raster for the
 * painter. Otherwise store uses a painter built with no arguments. getCached returns what store
 * put under a key and evict removes it. The three draw methods forward to the painter of the
 * instance they are called on.
 */
package app.core.lib.imaging.internal.impl.renderer;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.runtime.compat.system.text.Encoding;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.LLl.MemoryAccess;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.common.cache.CachedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lLi.SolidLayer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lLi.RasterSource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lLi.RingPainter;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.imaging.drawing.SizedSource;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Image2;

public class PageRenderer {

    /**
     * Shared by every caller and keyed by whatever object store is given; all reads and writes go
     * through LOCK.
     */
    private static final Hashtable2 cache = new Hashtable2();
    private static final Object LOCK = new Object();

    /**
     * Painter that every draw method delegates to; built once in store and never replaced.
     */
    private final RingPainter codec;
    /**
     * Tag read from the outermost image, possibly null; it is handed only to renderBytes.
     */
    private final Object owner;

    /**
     * Private, so instances come only from store, which always supplies a non-null painter.
     */
    private PageRenderer(RingPainter codec, Object owner) {
        this.codec = codec;
        this.owner = owner;
    }

    /**
     * Takes the same lock as store and evict, so a renderer written by store on another thread is
     * seen here.
     */
    public static PageRenderer getCached(Object key) {
        synchronized (LOCK) {
            return (PageRenderer) cache.getItem(key);
        }
    }

    /**
     * Draws the payload's text lines and a bounding rectangle onto a bitmap, then packs the bitmap
     * into a one-bit raster. Returns null on any checksum, version, type or size mismatch.
     */
    private static RingPainter renderPayload(EncodedPayload payload) {
        if (payload != null) {
            // Each method that validates payloads derives its check value from its own table, so
            // this value belongs to renderPayload alone.
            final int[] checkParts = new int[] {1193222, 9068029, 2, 157404678, 3, 67885733, 1024, 863};
            int check = checkParts[1] * checkParts[2] + 1 + checkParts[0] ^ checkParts[3] / checkParts[4] ^ checkParts[5] - checkParts[6] + checkParts[7];
            // The payload is used only when its identity hash mixed with the check value equals
            // the stored checksum.
            if ((payload.hashCode() ^ check) == payload.checksum) {
                Object[] values = Conversions.castNullable(payload.payload, Object[].class);
                int version = (Integer) payload.version;
                // Slots 0 to 3 are required with these exact types and the version must be 1;
                // slots 4 to 6 are optional.
                if (values == null || values.length <= 3 || version != 1 ||
                        !Conversions.isInstanceOf(values[0], byte[].class) ||
                        !Conversions.isInstanceOf(values[1], Float.class) ||
                        !Conversions.isInstanceOf(values[2], Integer.class) ||
                        !Conversions.isInstanceOf(values[3], Integer.class)) {
                    return null;
                }
                byte[] encodedText = Conversions.cast(values[0], byte[].class);
                byte[] textBytes = new byte[encodedText.length];

                for(int i = 0; i < encodedText.length; i++) {
                    // Each byte is masked to 0..255, mixed with the constant, then cut back to a
                    // byte before UTF-8 decoding.
                    textBytes[i] = (byte) ((encodedText[i] & 255) ^ 417);
                }
                String text = Encoding.getUtf8Encoding().decodeBytes(textBytes, 0, textBytes.length);

                float fontSize = Conversions.requireValue(values[1], Float.TYPE).floatValue();
                int width = Conversions.requireValue(values[2], Integer.TYPE).intValue();
                int height = Conversions.requireValue(values[3], Integer.TYPE).intValue();


                // An empty text, a non-positive font size or a non-positive dimension skips
                // drawing and ends at the final return null.
                if (text.length() > 0 && fontSize > 0.0F && width > 0 && height > 0) {
                    // Platform line separators are normalised to newline first so one split
                    // handles text written on any platform.
                    String[] lines = StringUtils2.splitByChars(StringUtils2.replace(text, FolderLocator.getLineSeparator(), "\n"), '\n');
                    String fontName;
                    // An absent or wrongly typed font slot falls back to a fixed font name instead
                    // of rejecting the payload.
                    if (values.length >= 5 && Conversions.isInstanceOf(values[4], byte[].class)) {
                        byte[] encodedFont = Conversions.cast(values[4], byte[].class);
                        byte[] fontBytes = new byte[encodedFont.length];

                        for(int i = 0; i < encodedFont.length; i++) {
                            fontBytes[i] = (byte) ((encodedFont[i] & 255) ^ 417);
                        }
                        fontName = Encoding.getUtf8Encoding().decodeBytes(fontBytes, 0, fontBytes.length);
                    } else {
                        fontName = "Arial";
                    }

                    int lineAlignment;
                    // Slot 5 feeds the horizontal StringFormat alignment and slot 6 the vertical
                    // placement, both defaulting to 1.
                    if (values.length >= 6 && Conversions.isInstanceOf(values[5], Integer.class)) {
                        lineAlignment = Conversions.requireValue(values[5], Integer.TYPE).intValue();
                    } else {
                        lineAlignment = 1;
                    }

                    int verticalAlignment;
                    if (values.length >= 7 && Conversions.isInstanceOf(values[6], Integer.class)) {
                        verticalAlignment = Conversions.requireValue(values[6], Integer.TYPE).intValue();
                    } else {
                        verticalAlignment = 1;
                    }

                    BufferedBitmap bitmap = new BufferedBitmap(width, height);

                    try {
                        RenderContext context = RenderContext.fromEncoder(bitmap);

                        try {
                            context.setTextRenderingHint(1);
                            context.clear(Color2.getPaletteColor164());
                            FontSpec font = new FontSpec(fontName, fontSize, 0, 3);

                            try {
                                // Lines are measured in a first pass so the total height is known
                                // before any line is placed.
                                FloatSize[] sizes = (FloatSize[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatSize.class), lines.length));
                                double totalHeight = 0.0D;

                                for(int i = 0; i < lines.length; i++) {
                                    FloatSize size = context.measureString(lines[i], font);
                                    size.copyTo(sizes[i]);
                                    totalHeight += size.getHeight();
                                }

                                StringFormat format = new StringFormat();
                                format.setAlignment(lineAlignment);
                                double top;
                                // Places the text block: with a height of 100 and a total of 40,
                                // case 1 starts at 30 (centred), case 2 at 60 (bottom), and any
                                // other value at 0.
                                switch(verticalAlignment) {
                                    case 1:
                                        top = ((double) height - totalHeight) / 2.0D;
                                        break;
                                    case 2:
                                        top = (double) height - totalHeight;
                                        break;
                                    default:
                                        top = 0.0D;
                                }

                                TransformablePaint brush = new ArithmeticDecoder(Color2.getPaletteColor35());

                                try {
                                    for(int i = 0; i < lines.length; i++) {

                                        // Each line gets a full-width band as tall as its own
                                        // measured height, and top moves down by that height so
                                        // the lines stack without gaps.
                                        FloatRectangle lineRect = new FloatRectangle(0.0F, (float) top, width, sizes[i].getHeight());
                                        top += sizes[i].getHeight();
                                        context.drawStringInRectFormatted(lines[i], font, brush, lineRect, format);
                                    }
                                } finally {
                                    // Brush, font, pen and context are each disposed in finally
                                    // blocks, so a failure mid-draw still releases them.
                                    brush.dispose();
                                }
                            } finally {
                                font.dispose();
                            }

                            DashedStroke pen = new DashedStroke(Color2.getPaletteColor35(), 1.0F);

                            try {
                                // Uses width - 1 and height - 1 so the one-pixel border lies on
                                // the last row and column rather than past them.
                                context.drawRectangleInt(pen, 0, 0, width - 1, height - 1);
                            } finally {
                                pen.dispose();
                            }
                        } finally {
                            context.dispose();
                        }

                        RasterSource source = new SolidLayer();
                        // Packing happens while the bitmap is still alive; its disposal waits for
                        // the outer finally, which runs after the painter is built.
                        source.setPixels(toBitmapBits(bitmap, width, height));
                        source.setHeight(height);
                        source.setWidth(width);
                        return new RingPainter(source);
                    } finally {
                        bitmap.dispose();
                    }
                }
            }
        }
        return null;
    }

    public static void evict(Object key) {
        synchronized (LOCK) {
            cache.remove(key);
        }
    }

    // Packs the bitmap into one bit per pixel, set where the pixel is not white
    private static byte[] toBitmapBits(BufferedBitmap bitmap, int width, int height) {
        byte[] bits = new byte[(width * height + 7) / 8];
        byte current = 0;
        int byteIndex = 0;
        // The locked region covers the whole bitmap and must be released, which the finally below
        // does even if a read fails.
        PixelBuffer buffer = bitmap.lockRegion(new IntRectangle(0, 0, width, height), 1, 139273);

        try {
            int bitIndex = 0;

            for(int row = 0; row < height; ++row) {

                // The offset restarts each row because rows begin at row * stride, and the stride
                // may exceed width * 4.
                int offset = 0;

                for(int col = 0; col < width; ++col) {
                    // Each pixel is read as a 4-byte int; only a value of -1, with all bytes 0xFF,
                    // counts as unset.
                    int pixel = MemoryAccess.readInt(buffer.getData(), row * buffer.getStride() + offset);
                    offset += 4;
                    if (pixel != -1) {
                        current = (byte)(current & 255 | (byte)(1 << bitIndex) & 255);
                    }

                    ++bitIndex;
                    // A byte is flushed after 8 bits, or at the very last pixel so a partly filled
                    // final byte is still written.
                    if (bitIndex > 7 || col == width - 1 && row == height - 1) {
                        bits[byteIndex] = current;
                        current = 0;
                        ++byteIndex;
                        bitIndex = 0;
                    }
                }
            }

            return bits;
        } finally {
            bitmap.unlockRegion(buffer);
        }
    }

    /**
     * Replaces any renderer already stored under key. A null or non-image source, or a tag that
     * fails validation, still stores a renderer with a default painter.
     */
    public static void store(Object key, Object source) {
        Object tag = null;
        RingPainter painter = null;
        if (source != null) {
            Image2 image = Conversions.castNullable(source, Image2.class);
            if (image != null) {
                // Follows getContainer to the outermost image; only that image's tag is read.
                while (image.getContainer() != null) {
                    if (image.getContainer() != null) {
                        image = image.getContainer();
                        continue;
                    }
                }
            }

            if (image != null) {
                tag = image.getTag();
                // A tag that is not an EncodedPayload casts to null, and renderPayload returns
                // null for it.
                painter = renderPayload(Conversions.castNullable(tag, EncodedPayload.class));
            }
        }

        if (painter == null) {
            painter = new RingPainter();
        }

        // The tag is kept as owner even when rendering failed, so renderBytes still receives it.
        PageRenderer renderer = new PageRenderer(painter, tag);

        synchronized (LOCK) {
            cache.set(key, renderer);
        }
    }

    public void drawBytes(SizedSource target, Rect2 bounds, byte[] data, RenderSettings settings, CachedEntry decoder) {
        // Unlike the long and int variants, this passes bounds.copy() rather than bounds, and also
        // passes the owner tag.
        this.codec.renderBytes(data, settings, bounds.copy(), target, decoder, this.owner);
    }

    public void drawLongs(SizedSource target, Rect2 bounds, long[] data, Segmented layer, CachedEntry decoder) {
        codec.renderLongs(data, bounds, target, layer, decoder);
    }

    public void drawInts(SizedSource target, Rect2 bounds, int[] data, Segmented layer, CachedEntry decoder) {
        codec.renderInts(data, bounds, target, layer, decoder);
    }
}
