/*
 * Expands the border-radius shorthand into its four corner longhands. apply splits the unlinked
 * component values at a separator into a horizontal and a vertical group and binds each group with
 * ArgumentBinder. It then adds one longhand per corner in the order top-left, top-right,
 * bottom-right, bottom-left, pairing entries by index when a vertical group exists.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.ArgumentBinder;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.collections.Bag;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public class BorderRadiusProperty extends ShorthandProperty {

	@Override
	public String getName() {
		return "border-radius";
	}

	@Override
	public void apply(Stylesheet stylesheet, DescriptorHandler descriptor,
			ComponentValue value, boolean important) {
		// Values before the separator (type 4) are the horizontal radii,
		// values after it the vertical radii.
		ResizableList<ComponentValue> horizontal = new ResizableList<ComponentValue>();
		ResizableList
		vertical = new ResizableList();
		// current is the list that receives the next non-separator value; it starts at horizontal
		// and can switch only once.
		Bag current = horizontal;
		Iterator
		li = AbstractLexicalUnit.unlinkAll(value).iterator();
		while (li.hasNext()) {
			ComponentValue cv = (ComponentValue) li.next();
			// For "10px 20px / 5px", 10px and 20px go to horizontal and 5px goes to vertical.
			if (cv.getType() == 4) {
				// A second separator is not allowed.
				if (current == vertical) {
					// The error carries the separator's own type.
					throw ErrorFactory.unexpectedToken(cv.getType());
				} else {
					current = vertical;
				}
			} else {
				current.add(cv);
			}
		}
		// horizontal is bound every time, even when it is empty.
		ResizableList horizontalValues = ArgumentBinder.bindArguments(
				horizontal, ComponentValue.class);
		// Binding is skipped for an empty vertical group, so the next size check still sees zero
		// and picks the single-value branch.
		if (vertical.size() != 0) {
			vertical = ArgumentBinder.bindArguments(vertical,
					ComponentValue.class);
		}
		// Corner i takes entry i from each bound list; entries 0 to 3 are read, so each list must
		// hold at least four.
		if (vertical.size() != 0) {
			addProperty(
					descriptor, "border-top-left-radius", ArrayBase.asList(new ComponentValue[] {
							(ComponentValue) horizontalValues.get(0), (ComponentValue) vertical.get(0)}),
					important);
			addProperty(
					descriptor, "border-top-right-radius", ArrayBase.asList(new ComponentValue[] {
							(ComponentValue) horizontalValues.get(1), (ComponentValue) vertical.get(1)}),
					important);
			addProperty(
					descriptor, "border-bottom-right-radius", ArrayBase
							.asList(new ComponentValue[] {(ComponentValue) horizontalValues.get(2),
									(ComponentValue) vertical.get(2)}),
					important);
			addProperty(
					descriptor, "border-bottom-left-radius", ArrayBase.asList(new ComponentValue[] {
							(ComponentValue) horizontalValues.get(3), (ComponentValue) vertical.get(3)}),
					important);
		} else {
			// With no vertical group, each corner gets a one-element list holding only its
			// horizontal value.
			addProperty(
					descriptor, "border-top-left-radius", ArrayBase.asList(new ComponentValue[] {
							(ComponentValue) horizontalValues.get(0)}), important);
			addProperty(
					descriptor, "border-top-right-radius", ArrayBase.asList(new ComponentValue[] {
							(ComponentValue) horizontalValues.get(1)}), important);
			addProperty(
					descriptor, "border-bottom-right-radius", ArrayBase
							.asList(new ComponentValue[] {(ComponentValue) horizontalValues.get(2)}),
					important);
			addProperty(
					descriptor, "border-bottom-left-radius", ArrayBase.asList(new ComponentValue[] {
							(ComponentValue) horizontalValues.get(3)}), important);
		}
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.BORDER_RADIUS;
	}
}
