/*
 * Maps TextElement nodes to a "Button" XML element. createModel builds an empty TextElement, and
 * readSubclassAttributes fills it from the Caption, Size and DefaultFont attributes. On output,
 * writeSubclassAttributes writes Caption and writeExtras writes Size and DefaultFont under the
 * same names.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.graphics.nodes.Size;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.BaseElement;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.TextElement;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Converts TextElement to/from XML model
 */
final class ButtonConverter extends ControlSerializer {
    @Override
    protected final String getElementName() {
        return "Button";
    }

    @Override
    public final boolean matches(SceneNode node) {
        return Conversions.isInstanceOf(node, TextElement.class);
    }

    @Override
    protected final void writeSubclassAttributes(BaseElement element, RenderContext context) {
        context.getState().attribute("Caption", 
            ((TextElement)element).getText());
    }

    @Override
    protected final BaseElement createModel() {
        return new TextElement();
    }

    @Override
    protected final void readSubclassAttributes(BaseElement element,PropertyReader reader) {
        TextElement button = Conversions.<TextElement>castNullable(element,
            TextElement.class);
        // The reader signals presence through its boolean result and returns the value through the
        // one-element array, so setText runs only when Caption was present; a missing attribute
        // leaves the model's text as it was.
        String[] captions = new String[] { null };
        boolean hasCaption = reader.readString("Caption", captions);
        String caption = captions[0];
        if (hasCaption) {
            button.setText(caption);
        }

        // The slot starts with a fresh FloatSize instead of null, but it is used only when
        // readSize reports Size present; the value goes to applyStyleTo, the counterpart of the
        // getStyle value written in writeExtras.
        FloatSize[] values = new FloatSize[] { new FloatSize() };
        boolean hasSize = reader.readSize("Size", values);
        FloatSize clippingPathRef = values[0];
        if (hasSize) {
            button.applyStyleTo(clippingPathRef);
        }

        FontMetrics2[] abyte = new FontMetrics2[] { null };
        boolean hasFont = reader.readFont("DefaultFont", abyte);
        FontMetrics2 font = abyte[0];
        if (hasFont) {
            button.setFont(font);
        }
    }

    @Override
    protected final void writeExtras(BaseElement element, RenderContext context) {
        TextElement button = (TextElement)element;
        // Size and DefaultFont are written here while Caption goes out with the subclass
        // attributes, and readSubclassAttributes reads all three back by these names.
        context.getState().writeSize("Size", button.getStyle());
        context.getState().writeFont("DefaultFont", button.getFont());
    }
}
