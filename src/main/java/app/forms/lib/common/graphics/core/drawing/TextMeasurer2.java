/*
 * Measures text through a render context drawn over a 1x1 bitmap, whose resolution is set to the
 * screen's when a display exists. create builds the bitmap and context, and createWithHints adds
 * rendering settings on top. measure hands work to the context's measureString. close or dispose
 * releases both objects; after that, measure throws and the resolution getters fall back to 96.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.Closeable;

public class TextMeasurer2 implements Disposable2, Closeable {

    /**
     * Both fields are set to null by close, which is how the other methods detect a closed
     * measurer.
     */
    private RenderContext context;
    private BufferedBitmap fontContext;
    /**
     * Only dispose reads this flag; close guards itself by checking for null fields, so calling it
     * again does nothing.
     */
    private boolean disposed = false;

    private TextMeasurer2(RenderContext context,
                          BufferedBitmap fontContext) {
        this.context = context;
        this.fontContext = fontContext;
    }

    public static TextMeasurer2 create() {
        try {
            // A value of 0 means no screen resolution was found, and the bitmap then keeps its
            // default resolution.
            int fontResolution = 0;
            try {
                // In a headless environment the Toolkit call is skipped; a HeadlessException is
                // also caught and leaves the value at 0.
                if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
                    fontResolution = Toolkit.getDefaultToolkit().getScreenResolution();
                }
            } catch (HeadlessException e) {
                // ignore
            }

            // 1x1 bitmap backing the measuring graphics
            BufferedBitmap defaultBitmap = new BufferedBitmap(1, 1);
            if (fontResolution > 0) {
                defaultBitmap.setResolution(fontResolution, fontResolution);
            }
            RenderContext genericGraphics = RenderContext.fromEncoder(defaultBitmap);

            return new TextMeasurer2(genericGraphics, defaultBitmap);
        } catch (Throwable t) {
            // Any failure while building the bitmap or context, Errors included, is rethrown
            // wrapped in InvalidStateException.
            throw new InvalidStateException("Cannot create graphics", t);
        }
    }

    public static TextMeasurer2 createWithHints(int smoothingMode, int textRenderingHint,
                                                int interpolationMode) {
        TextMeasurer2 inst = TextMeasurer2.create();
        // Page unit and pixel offset mode are fixed at 2 before the caller's three hints are
        // applied.
        inst.context.setPageUnit(2);
        inst.context.setPixelOffsetMode(2);
        inst.context.setSmoothingMode(smoothingMode);
        inst.context.setTextRenderingHint(textRenderingHint);
        inst.context.setInterpolationMode(interpolationMode);
        return inst;
    }

    public final FloatSize measure(String text, FontSpec font, FloatSize size, StringFormat format) {
        RenderContext graphics = this.context;
        // The context is null only after close or dispose.
        if (graphics == null)
            throw new InvalidStateException(
                    "Cannot get measure string, because the graphics is not initialized");

        return graphics.measureString(text, font, size, format);
    }

    @Override
    public final void close() {
        if (this.context != null) {
            this.context.dispose();
            this.context = null;
        }
        if (this.fontContext != null) {
            this.fontContext.dispose();
            this.fontContext = null;
        }
    }

    @Override
    public final void dispose() {
        // Only the first call closes the measurer and sets the flag; later calls skip straight to
        // NoOp.
        if (!disposed) {
            this.close();
            disposed = true;
        }
        NoOp.accept(this);
    }

    public final float getResolution() {
        RenderContext context = this.context;
        // Returns the vertical DPI, or 96 once the measurer is closed.
        if (context == null)
            return 96.0f;
        return context.getDpiY();
    }

    public final float getScale() {
        RenderContext context = this.context;
        if (context == null)
            return 96.0f;
        // The "scale" is the horizontal DPI, not a ratio; it is 96 once the measurer is closed.
        return context.getDpiX();
    }
}
