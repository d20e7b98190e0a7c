/*
 * Keeps an Android bitmap that, when the ImageLimits fallback is on, is compressed to an in-memory
 * PNG buffer and released after each access. inMemory marks that state, and suspended blocks it
 * during an edit. Pixel access and getBitmap call restoreFromMemory before using the bitmap and
 * suspendIfNeeded after it, while beginEdit and resume bracket longer work such as canvas drawing
 * or saving. Static helpers decode a stream under a heap check, read bounds only, make temp files
 * and test format and color bits.
 */
package app.forms.core.runtime.platform.system.drawing;

import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.Disposable2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import lib.core.port.dotnet.framework.system.drawing.imaging.ImageFormat;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.core.system.MemoryExhaustedError;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RasterImage implements Disposable2 {
    protected Bitmap bitmap;
    protected ArgbColor background;
    int memoryLimit = 137224;
    /**
     * PNG bytes of the released bitmap; its write position is the data length, which
     * restoreFromMemory and decodeMemoryBounds use as the byte count.
     */
    private ByteBuffer2 memoryStream = null;
    private boolean inMemory = false;
    /**
     * True between beginEdit and resume; while set, suspendToMemory does nothing, so the bitmap
     * stays live for drawing or saving.
     */
    private boolean suspended = false;

    RasterImage() {
    }

    RasterImage(Bitmap bitmap) {
        this.setBitmap(bitmap);
    }

    public static RasterImage fromStream(AbstractStream stream) {
        BitmapFactory.Options options = null;
        try {
            try {
                ImageSize size = readImageSize(stream);
                options = new BitmapFactory.Options();
                // What the heap can still grow by: its limit less what is in use now.
                Runtime runtime = Runtime.getRuntime();
                long freeMemory = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
                // Two bytes per pixel: a 1000x800 image needs 1,600,000 bytes, and the decode is
                // refused when less headroom remains.
                long necessarySize = (long) (size.getWidth() * size.getHeight() << 1);
                if (freeMemory < necessarySize) {
                    throw new MemoryExhaustedError("There are " + (size.getWidth() * size.getHeight() << 1) + "bytes, for create bitmap with size: " + size.getWidth() + "x" + size.getHeight() + ". Free memory (on device): " + freeMemory + " bytes, max memory for this application: " + runtime.maxMemory() + " bytes.");
                } else {
                    // Images over the 4-byte-per-pixel area limit decode as RGB_565, half the
                    // pixel memory of the default ARGB_8888.
                    if (!ImageLimits.isAreaWithinLimit(size.getWidth(), size.getHeight(), 4)) {
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                    }

                    // Mutable so BitmapCanvas can draw on it; the stream is rewound because
                    // readImageSize already read through it.
                    options.inMutable = true;
                    stream.setPosition(0L);
                    // decodeStream returns null for data it cannot decode, which leaves the new
                    // image without a bitmap.
                    Bitmap bitmap = BitmapFactory.decodeStream(stream.asInputStream(), null, options);
                    // The constructor goes through setBitmap, so with the fallback on the new
                    // image is compressed to memory at once.
                    return new RasterImage(bitmap);
                }
            } catch (Exception e) {
                // Any Exception thrown above is rethrown as a RuntimeException carrying only its
                // message; the original type and stack trace are dropped.
                throw new RuntimeException(e.getMessage());
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Creates the hidden .temp folder under external storage and a fixed subfolder inside it when
     * absent; mkdir results are ignored, so a folder that cannot be made surfaces as the
     * IOException from File.createTempFile.
     */
    public static File createTempFile(String prefix, String suffix) throws Exception {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        File targetDir = new File(tempDir.getAbsolutePath() + "/Aspose/");
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }

        return File.createTempFile(prefix, suffix, targetDir);
    }

    public static ImageSize readImageSize(AbstractStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode allocates no pixels; on undecodable data the out fields are -1, and
        // the stream is left wherever decoding stopped.
        options.inJustDecodeBounds = true;
        stream.setPosition(0L);
        BitmapFactory.decodeStream(stream.asInputStream(), null, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    private void restoreFromMemory() {
        // Runs gc on every call, even when nothing is buffered.
        Runtime.getRuntime().gc();
        if (this.inMemory) {
            if (this.memoryStream == null) {
                throw new NullPointerException("MemoryStream does not be null");
            } else {
                int size = (int) this.memoryStream.getPosition();
                byte[] buffer = new byte[size];
                this.memoryStream.setPosition(0L);
                this.memoryStream.readInto(buffer, 0, size);
                this.memoryStream = null;
                this.inMemory = false;
                // Rebuilding the bitmap from the buffered PNG data is not available
                throw new NotImplementedException("createBitmap");
            }
        }
    }

    /** True for a palette format: the format code carries the indexed flag 0x10000 (1 bpp is 196865). */
    public static boolean isIndexedPixelFormat(int formatCode) {
        return (formatCode & 0x10000) != 0;
    }

    /** Returns bits 8..15 of the color value, or 0 when they are all clear. */
    public static int extractGreen(int color) {
        // Example: 0x00AB12CD masks to 0x1200, which is positive, so the result is 0x12, that is
        // 18.
        return (65280 & color) > 0 ? color >> 8 & 255 : 0;
    }

    /**
     * Copies the whole buffer on each call, so getWidth, getHeight and getSize each pay that cost
     * while the image is compressed; returns null when no buffer exists.
     */
    private BitmapFactory.Options decodeMemoryBounds() {
        if (this.memoryStream != null) {
            int size = (int)this.memoryStream.getPosition();
            byte[] buffer = new byte[size];
            this.memoryStream.setPosition(0L);
            this.memoryStream.readInto(buffer, 0, size);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(buffer, 0, size, options);
            return options;
        } else {
            return null;
        }
    }

    public void setPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        this.restoreFromMemory();
        this.bitmap.setPixels(pixels, offset, stride, x, y, width, height);
        this.suspendIfNeeded();
    }

    public void resume() {
        this.suspended = false;
        // With the fallback on, this compresses the bitmap right away.
        this.suspendIfNeeded();
    }

    public int getWidth() {
        if (this.memoryStream != null) {
            return this.decodeMemoryBounds().outWidth;
        } else {
            return this.getBitmap().getWidth();
        }
    }

    /** Compresses the bitmap into an in-memory PNG buffer and releases the bitmap. */
    protected final void suspendToMemory() {
        if (this.bitmap != null && !this.suspended) {
            this.memoryStream = new ByteBuffer2();
            // The quality argument is ignored for lossless PNG.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, memoryStream.asOutputStream());
            this.bitmap = null;
            this.inMemory = true;
            Runtime.getRuntime().gc();
        }
    }

    public int getHeight() {
        if (this.memoryStream != null) {
            return this.decodeMemoryBounds().outHeight;
        } else {
            return this.getBitmap().getHeight();
        }
    }

    public void getPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        this.restoreFromMemory();
        this.bitmap.getPixels(pixels, offset, stride, x, y, width, height);
        this.suspendIfNeeded();
    }

    public boolean hasAlpha() {
        return this.getBitmap().hasAlpha();
    }

    public ImageSize getSize() {
        // Prefers the buffered bounds; otherwise getWidth and getHeight read the live bitmap.
        BitmapFactory.Options options = this.decodeMemoryBounds();
        int width;
        int height;
        if (options != null) {
            width = options.outWidth;
            height = options.outHeight;
        } else {
            width = this.getWidth();
            height = this.getHeight();
        }

        return new ImageSize(width, height);
    }

    @Override
    public void dispose() {
        if (this.bitmap != null) {
            this.bitmap = null;
        }

        if (this.memoryStream != null) {
            this.memoryStream = null;
        }

        Runtime.getRuntime().gc();
    }

    public void saveToFile(String path) {
        try {
            FileOutputStream output = new FileOutputStream(path);

            try {
                this.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, output);
            } finally {
                // Closed even when compress throws; any failure, including from close, is rethrown
                // as a RuntimeException with only its message.
                output.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

        Runtime.getRuntime().gc();
    }

    protected final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.suspendIfNeeded();
    }

    protected final void suspendIfNeeded() {
        if (this.bitmap != null && ImageLimits.isFallbackEnabled()) {
            this.suspendToMemory();
        }

    }

    public void saveTo(AbstractStream stream, ImageFormat format) {
        Bitmap bitmap = null;
        // JPEG has no alpha, so when a background was recorded by BitmapCanvas.fillBackground,
        // this image is drawn over an opaque fill of that color on a new BitmapImage, and that
        // copy is encoded instead.
        if (format.equals(ImageFormat.jpeg())) {
            ImageSize size = this.getSize();
            // Keeps this bitmap live through drawing and compressing; resume afterwards may
            // compress it again.
            this.beginEdit();
            if (this.background != null) {
                RasterImage image = new BitmapImage(size.getWidth(), size.getHeight());
                BitmapCanvas canvas = BitmapCanvas.create(image);
                // Each channel is masked to 0..255, and alpha is forced opaque.
                canvas.fillBackground(ArgbColor.createOpaque(this.background.getRed() & 255, this.background.getGreen() & 255, this.background.getBlue() & 255));
                canvas.drawImage(this, 0, 0);
                bitmap = image.bitmap;
            } else {
                bitmap = this.bitmap;
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream.asOutputStream());
            this.resume();
        } else if (!format.equals(ImageFormat.png()) && !format.equals(ImageFormat.memoryBmp())) {
            if (format.equals(ImageFormat.bmp())) {
                try {
                    // The reference returned by getBitmap stays usable even if the image releases
                    // its field afterwards.
                    BmpWriter writer = new BmpWriter(getBitmap());
                    writer.writeTo(stream.asOutputStream());
                } catch (IOException e) {
                    throw new RuntimeException(e.getMessage());
                }
            } else {
                throw new NotSupportedException("Not supported image format: " + format);
            }
        } else {
            // PNG and memoryBmp share this branch, and both write PNG data.
            this.beginEdit();
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream.asOutputStream());
            this.resume();
        }

        // Rewound so the caller can read the encoded image from the start.
        stream.setPosition(0L);
    }

    public int getMemoryLimit() {
        return this.memoryLimit;
    }

    public void beginEdit() {
        this.suspended = true;
        // suspended is set first and stays set until resume, so later getBitmap calls do not
        // release the bitmap.
        this.restoreFromMemory();
    }

    public Bitmap getBitmap() {
        this.restoreFromMemory();
        // Captured before suspendIfNeeded may null the field; with the fallback on and no edit
        // active, callers get a bitmap the image no longer holds.
        Bitmap result = this.bitmap;
        this.suspendIfNeeded();
        return result;
    }
}
