/*
 * Maps LeafNode nodes to a "RadioButton" element. It inherits attribute reading and writing from
 * CheckBoxElementSerializer and supplies only the element name, the type test and an empty
 * LeafNode to fill when reading.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.engine.drawing.model.shapes.BaseElement;
import app.forms.engine.drawing.model.shapes.LeafNode;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Converts LeafNode elements to/from XML model
 */
final class RadioButtonConverter extends CheckBoxElementSerializer {
    @Override
    protected final String getElementName() {
        return "RadioButton";
    }

    @Override
    public final boolean matches(SceneNode node) {
        return Conversions.isInstanceOf(node, LeafNode.class);
    }

    @Override
    protected final BaseElement createModel() {
        return new LeafNode();
    }
}
