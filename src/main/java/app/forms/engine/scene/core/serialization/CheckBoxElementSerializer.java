/*
 * Handles Square nodes as "CheckBox" controls by filling in ControlSerializer's hooks. createModel
 * supplies a new Square, and the subclass-attribute hooks carry its filled state as Value and its
 * size as Size.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.graphics.nodes.Size;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.BaseElement;
import app.forms.engine.drawing.model.shapes.LeafNode;
import app.forms.engine.drawing.model.shapes.Square;
import app.forms.core.common.lang.base.types.Conversions;

class CheckBoxElementSerializer extends ControlSerializer {

	@Override
	protected String getElementName() {
		return "CheckBox";
	}

	@Override
	public boolean matches(SceneNode node) {
		// LeafNode is tested first, so a node that is also a LeafNode is refused here even when it
		// is a Square.
		if (Conversions.isInstanceOf(node, LeafNode.class)) {
			return false;
		}
		return Conversions.isInstanceOf(node, Square.class);
	}

	@Override
	protected final void writeSubclassAttributes(BaseElement element, RenderContext context) {
		Square cb = Conversions.castNullable(element, Square.class);
		context.getState().writeBoolean("Value", cb.isFilled());
		context.getState().writeFloat("Size", cb.getSize());
	}

	@Override
	protected final void writeExtras(BaseElement element, RenderContext context) {
	}

	@Override
	protected BaseElement createModel() {
		return new Square();
	}

	@Override
	protected final void readSubclassAttributes(BaseElement element, PropertyReader context) {
		Square checkBox = Conversions.castNullable(element, Square.class);
		boolean[] valueOR1 = new boolean[] { false };
		boolean valueResult1 = context.readBoolean("Value", valueOR1);
		boolean value1 = valueOR1[0];
		// Each value is applied only when present, so a missing Value or Size leaves the default
		// from createModel.
		if (valueResult1) {
			checkBox.setFilled(value1);
		}

		float[] sizeOR1 = new float[] { 0.0F };
		boolean sizeResult1 = context.readFloat("Size", sizeOR1);
		float size1 = sizeOR1[0];
		if (sizeResult1) {
			checkBox.setSize(size1);
		}

	}

}
