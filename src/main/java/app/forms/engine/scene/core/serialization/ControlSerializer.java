/*
 * Holds the attributes and the write/read order shared by control-like elements, while subclasses
 * supply the model instance and their own values through four hooks. On write, writeContent emits
 * the common attributes, calls writeSubclassAttributes, may nest the parent node's whole subtree
 * under CustomDraw, writes Origin, then calls writeExtras. On read, createElement builds the model
 * with createModel, applies each common attribute that is present, and lets readSubclassAttributes
 * finish it.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.drawing.model.shapes.BaseElement;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.document.core.engine.format.markup.serialization.XmlElement;

abstract class ControlSerializer extends ElementSerializer {

    protected abstract void writeSubclassAttributes(BaseElement obj, RenderContext ctx);

    protected abstract BaseElement createModel();

    protected abstract void readSubclassAttributes(BaseElement obj, PropertyReader rdr);

    protected abstract void writeExtras(BaseElement obj, RenderContext ctx);

    /**
     * Writes a node and its descendants depth-first. Each node's serializer opens its element, the
     * children are written inside it, and the element is closed only afterwards, so the nesting
     * follows the node tree.
     */
    private void writeElementTree(SceneNode element, RenderContext ctx) {
        ctx.findByToken(element).writeElement(element, ctx);
        CompositeNode c = Conversions.castNullable(element, CompositeNode.class);
        if (c != null) {
            for (int i = 0; i < c.getChildCount(); i++) {
                writeElementTree(c.getChild(i), ctx);
            }
        }
        ctx.getState().endElement();
    }

    @Override
    protected final void writeContent(SceneNode componentDecorator, RenderContext ctx) {
        BaseElement c = Conversions.castNullable(componentDecorator, BaseElement.class);
        // Stored names differ from the model getters: Name comes from the title, IsEnabled from
        // visibility, Action from the font name, UseCustomDraw from hasParentSet and RotateAngle
        // from the width. createElement maps them back through the matching setters.
        ctx.getState().attribute("Name", c.getTitle());
        ctx.getState().writeBoolean("IsEnabled", c.isVisible());
        ctx.getState().attribute("Action", c.getFontName());
        ctx.getState().writeBoolean("UseCustomDraw", c.hasParentSet());
        ctx.getState().writeFloat("RotateAngle", c.getWidth());
        writeSubclassAttributes(c, ctx);
        // The CustomDraw block is written only when the flag is set and a parent exists. Its own
        // endElement closes the wrapper after the subtree's elements have closed themselves.
        if (c.hasParentSet() && c.getParent() != null) {
            ctx.getState().startElement("CustomDraw");
            writeElementTree(Conversions.castNullable(c.getParent(), SceneNode.class), ctx);
            ctx.getState().endElement();
        }
        ctx.getState().writePoint("Origin", c.getPosition());
        writeExtras(c, ctx);
    }

    @Override
    protected final SceneNode createElement(PropertyReader ctx) {
        BaseElement result = createModel();
        String[] value = {null};
        boolean title = ctx.readString("Name", value);
        String titleValue = value[0];
        if (title) {
            result.setTitle(titleValue);
        }
        boolean[] enabledValues = {false};
        boolean enabled = ctx.readBoolean("IsEnabled", enabledValues);
        boolean enabledValue = enabledValues[0];
        if (enabled) {
            result.setVisible(enabledValue);
        }
        String[] actValues = {null};
        boolean act = ctx.readString("Action", actValues);
        String actValue = actValues[0];
        if (act) {
            result.setFontName(actValue);
        }
        float[] angleValues = {0.0F};
        boolean angle = ctx.readFloat("RotateAngle", angleValues);
        float angleValue = angleValues[0];
        if (angle) {
            result.setWidth(angleValue);
        }
        // Only a copy of this point is handed to the model, so the local instance used as the read
        // slot is never shared with it.
        FloatPoint startPointValue = new FloatPoint();
        FloatPoint[] startPointValues = {startPointValue};
        boolean startPoint = ctx.readPointList("Origin", startPointValues);
        // the reader may hand back another instance; take its values over
        startPointValues[0].copyTo(startPointValue);

        if (startPoint) {
            result.applyTo(startPointValue.copy());
        }
        XmlElement[] fp = {null};
        boolean fillPoint = ctx.resolveContext("CustomDraw", fp);
        XmlElement fpValue = fp[0];
        // A CustomDraw element is used only if it carries attributes. Its first attribute value,
        // cast to ShapeElement, becomes the parent; otherwise the parent stays unset.
        if (fillPoint && fpValue.hasAttributes()) {
            result.setParent(Conversions.castNullable(fpValue.getFirstAttributeValue(), ShapeElement.class));
        }
        readSubclassAttributes(result, ctx);
        return result;
    }
}
