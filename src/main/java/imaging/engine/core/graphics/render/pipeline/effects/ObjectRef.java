package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.engine.internal.core.fontcache.FontCache2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.StringFormat;
import pdf.chart.PdfSignatureUtils;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

/**
 * Draws a text within the stored bounds.
 */
public class ObjectRef extends AbstractRenderTask {
    /**
     * Text, font and format are stored by reference and read only when painting.
     */
    private String text;
    private Font2 font;
    private TabStopFormat format;
    /**
     * getBounds returns this field itself, so changes through it alter the layout area.
     */
    private app.forms.imaging.drawing.FloatRectangle bounds = new app.forms.imaging.drawing.FloatRectangle();

    /**
     * Returns the font assigned to the label.
     *
     * @return label font instance
     */
    public Font2 getFont() {
        return font;
    }

    /**
     * Returns the label text.
     *
     * @return label text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the label font.
     *
     * @param value font to assign
     */
    public void setFont(Font2 value) {
        font = value;
    }

    /**
     * Sets the label text.
     *
     * @param value label text
     */
    public void setText(String value) {
        text = value;
    }

    /**
     * Returns formatting options for the text layout.
     *
     * @return tab stop format descriptor
     */
    public TabStopFormat getFormat() {
        return format;
    }

    /**
     * Assigns the tab stop format descriptor.
     *
     * @param value format descriptor to apply
     */
    public void setFormat(TabStopFormat value) {
        this.format = value;
    }

    /**
     * Copies the given rectangle into the label bounds.
     *
     * @param out source rectangle
     */
    public void copyBoundsInto(app.forms.imaging.drawing.FloatRectangle out) {
        // Copies from the argument into the bounds; the argument is not modified.
        out.copyTo(this.bounds);
    }

    @Override
    protected void paintInto(RenderContext context, TransformablePaint paint) {
        // The resolved font is released in the finally block, so each paint resolves it anew.
        FontSpec fontSpec = FontCache2.resolveFont(this.font);
        try {
            // Conversion and format mapping sit inside the try so a failure there still disposes
            // the font.
            FloatRectangle rectangle = StyleConverter.convertFill(this.bounds);
            StringFormat format = PdfSignatureUtils.toSignatureInfo(this.format);
            context.drawStringInRectFormatted(this.text, fontSpec, paint, rectangle, format);
        } finally {
            // Not null-checked, unlike ReferenceValue; resolveFont must return a disposable
            // instance.
            fontSpec.dispose();
        }
    }

    /**
     * Exposes the label bounds.
     *
     * @return shared rectangle instance
     */
    public app.forms.imaging.drawing.FloatRectangle getBounds() {
        return this.bounds;
    }
}
