/*
 * Draws onto one RasterImage through an Android Canvas opened on demand. A drawing call opens the
 * canvas if none is open, which puts the image into edit mode so its bitmap stays live.
 * Afterwards, only when the ImageLimits fallback is enabled, it drops the canvas and lets the
 * image compress itself again.
 */
package app.forms.core.runtime.platform.system.drawing;

import app.forms.runtime.core.system.Disposable2;
import lib.core.port.dotnet.framework.system.drawing.codec.ImageCodecStub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Provides a simple drawing on raster image functionality
 *
 * @see RasterImage
 */
public class BitmapCanvas implements Disposable2 {
    private ImageCodecStub target;
    private int translateX = 0;
    private int translateY = 0;
    private int clipX = 0;
    private int clipY = 0;
    private int scale = 1;
    private Canvas canvas;
    private float alpha = 1.0F;
    private RasterImage image;
    private Paint paint;

    private BitmapCanvas(RasterImage image) {
        this.image = image;
        this.paint = new Paint();
    }

    public static BitmapCanvas create(RasterImage image) {
        return new BitmapCanvas(image);
    }

    /**
     * beginEdit must come before getBitmap: it marks the image as being edited, so getBitmap does
     * not compress the bitmap away when the fallback is on.
     */
    private void ensureCanvas() {
        if (this.canvas == null) {
            this.image.beginEdit();
            this.canvas = new Canvas(this.image.getBitmap());
        }
    }

    /**
     * Without the fallback, the canvas stays open and the image stays in edit mode across calls.
     */
    private void releaseCanvasIfNeeded() {
        if (ImageLimits.isFallbackEnabled()) {
            this.canvas = null;
            this.image.resume();
            this.canvas = null;
        }

    }

    public void fillBackground(ArgbColor color) {
        Paint temp = new Paint();
        temp.setColor(color.toAndroidColor());
        this.ensureCanvas();
        this.canvas.drawRect(0.0F, 0.0F, (float) this.canvas.getWidth(), (float) this.canvas.getHeight(), temp);
        // Recorded on the image so RasterImage.saveTo can place a JPEG over this color.
        this.image.background = color;
        this.releaseCanvasIfNeeded();
    }

    public void drawImage(RasterImage source, int x, int y) {
        this.ensureCanvas();
        Bitmap bitmap = source.getBitmap();
        this.canvas.drawBitmap(bitmap, (float) x, (float) y, this.paint);
        if (this.target != null) {
            throw null;
        } else {
            this.releaseCanvasIfNeeded();
        }
    }

    @Override
    public void dispose() {
        this.paint = null;
        this.image = null;
    }
}
