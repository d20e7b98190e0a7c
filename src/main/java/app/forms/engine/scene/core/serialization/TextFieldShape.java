/*
 * Serializes TextNode controls as "TextField" elements, building on ControlSerializer. Writing is
 * split in two: writeSubclassAttributes emits five scalar attributes, and writeExtras emits size,
 * value, plain text and font. readSubclassAttributes reads all nine back in a single pass. Each
 * setter runs only when the reader reports its attribute present, so an absent attribute leaves
 * the model's current value untouched.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.graphics.nodes.Size;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.BaseElement;
import app.forms.engine.drawing.model.shapes.TextNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.core.internal.port.system.geometry.FloatSize;

final class TextFieldShape extends ControlSerializer {
    @Override
    protected final String getElementName() {
        return "TextField";
    }

    @Override
    public final boolean matches(final SceneNode item) {
        return Conversions.isInstance(item, TextNode.class);
    }

    @Override
    protected final void writeSubclassAttributes(final BaseElement model, final RenderContext context) {
        final TextNode textField = Conversions.castNullable(model, TextNode.class);
        // Attribute-to-property pairs: IsRichText from isUseAltText, MaxLength from getFontSize,
        // FontColor from getFontStyle, IsMultiline from isTextVisible, LineHeight from getOpacity.
        // readSubclassAttributes applies each one with the matching setter.
        context.getState().writeBoolean("IsRichText", textField.isUseAltText());
        context.getState().writeInt("MaxLength", textField.getFontSize());
        context.getState().writeColor("FontColor", textField.getFontStyle());
        context.getState().writeBoolean("IsMultiline", textField.isTextVisible());
        context.getState().writeFloat("LineHeight", textField.getOpacity());
    }

    @Override
    protected final BaseElement createModel() {
        // Gives the base serializer an empty TextNode, which the attribute readers then fill in.
        return new TextNode();
    }

    @Override
    protected final void readSubclassAttributes(final BaseElement model, final PropertyReader context) {
        final TextNode textField = Conversions.castNullable(model, TextNode.class);
        // Each read fills the single-slot array and reports whether the attribute was present.
        final boolean[] isRichText = {false};
        final boolean isRichTextIsSet = context.readBoolean("IsRichText", isRichText);
        // The slot value is taken out even when the read failed, but it is used only under the
        // flag.
        final boolean isRichTextedValue = isRichText[0];
        if (isRichTextIsSet)
            textField.setUseAltText(isRichTextedValue);
        final int[] maxLength = {0};
        final boolean maxLengthIsSet = context.readInt("MaxLength", maxLength);
        final int maxLengthValue = maxLength[0];
        if (maxLengthIsSet)
            textField.setFontSize(maxLengthValue);
        final Color2[] fontColor = {null};
        final boolean fontColorIsSet = context.readColor("FontColor", fontColor);
        final Color2 fontColorValue = fontColor[0];
        if (fontColorIsSet)
            textField.setFontStyle(fontColorValue);
        final boolean[] isMultiline = {false};
        final boolean isMultilineIsSet = context.readBoolean("IsMultiline", isMultiline);
        final boolean isMultilineValue = isMultiline[0];
        if (isMultilineIsSet)
            textField.setTextVisible(isMultilineValue);
        // A missing LineHeight leaves the model's opacity unchanged rather than setting it to 0.
        final float[] lineHeight = {0};
        final boolean lineHeightIsSet = context.readFloat("LineHeight", lineHeight);
        final float lineHeightValue = lineHeight[0];
        if (lineHeightIsSet)
            textField.setOpacity(lineHeightValue);
        // Size uses the same copy-back as the other struct reads: the slot object is copied into
        // size before the flag check, but it is applied only when the read succeeded.
        final FloatSize size = new FloatSize();
        FloatSize[] sizeCopy = { size };
        final boolean sizeIsSet = context.readSize("Size", sizeCopy);
        sizeCopy[0].copyTo(size);
        if (sizeIsSet)
            textField.setSize(size);
        final String[] valueProperty = { null };
        // Value goes to setText and PlainText to setAltText, whereas writeExtras writes them from
        // getText and getDisplayText.
        final boolean valuePropertyIsSet = context.readName("Value", valueProperty);
        final String valuePropertyValue = valueProperty[0];
        if (valuePropertyIsSet)
            textField.setText(valuePropertyValue);
        final String[] altTextValue = { null };
        final boolean altTextIsSet = context.readName("PlainText", altTextValue);
        final String altTextValue1 = altTextValue[0];
        if (altTextIsSet)
            textField.setAltText(altTextValue1);
        final FontMetrics2[] fontValue = { null };
        // DefaultFont is read with readFont to match writeFont in writeExtras.
        final boolean fontIsSet = context.readFont("DefaultFont", fontValue);
        final FontMetrics2 fontValue1 = fontValue[0];
        if (fontIsSet)
            textField.setFont(fontValue1);
    }

    @Override
    protected final void writeExtras(final BaseElement model, final RenderContext context) {
        final TextNode textField = Conversions.castNullable(model, TextNode.class);
        context.getState().writeSize("Size", textField.getSize());
        context.getState().writeItem("Value", textField.getText());
        context.getState().writeItem("PlainText", textField.getDisplayText());
        context.getState().writeFont("DefaultFont", textField.getFont());
    }
}
