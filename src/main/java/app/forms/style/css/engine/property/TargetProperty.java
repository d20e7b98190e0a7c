/*
 * Expands the target shorthand into target-name, target-new and target-position. apply reads each
 * longhand's keyword table from the rules the stylesheet holds, sorts the unlinked component
 * values into three lists by type and keyword membership, and then adds all three longhands from
 * those lists.
 */
package app.forms.style.css.engine.property;

import app.forms.core.engine.impl.store.KeyedStore;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public class TargetProperty extends ShorthandProperty {

	@Override
	public String getName() {
		return "target";
	}

	@Override
	public void apply(Stylesheet stylesheet, DescriptorHandler descriptor,
			ComponentValue value, boolean important) {
		// Each rule found for these constants is cast to CssPropertyBase, so a rule of any other
		// class there makes this throw ClassCastException.
		KeyedStore targetName = ((CssPropertyBase) stylesheet.
											getRuleFor(IndexedConstants.TARGET_NAME)).getKeywords();
		KeyedStore targetNew = ((CssPropertyBase) stylesheet.
										getRuleFor(IndexedConstants.TARGET_NEW)).getKeywords();
		KeyedStore targetPosition = ((CssPropertyBase) stylesheet.
												getRuleFor(IndexedConstants.TARGET_POSITION)).getKeywords();
		ResizableList<ComponentValue> tno = new ResizableList<ComponentValue>();
		ResizableList<ComponentValue> tnw = new ResizableList<ComponentValue>();
		ResizableList<ComponentValue> pos = new ResizableList<ComponentValue>();
		Iterator
		li = AbstractLexicalUnit.unlinkAll(value).iterator();
		while (li.hasNext()) {
			ComponentValue cv = (ComponentValue) li.next();
			switch (cv.getType()) {
			case 35:
				// A keyword may belong to any of the three target properties.
				String s = StringUtils2.toLowerInvariant(cv
						.getStringValue());
				// Lowercasing first makes the lookup ignore case, and the three checks are
				// independent, so a word found in two tables lands in both lists.
				if (targetName.get(s) != null) {
					tno.add(cv);
				}
				if (targetNew.get(s) != null) {
					tnw.add(cv);
				}
				if (targetPosition.get(s) != null) {
					pos.add(cv);
				}
				break;
			// A value of this type goes to target-name with no table lookup and then falls into
			// the empty default.
			case 36:
				tno.add(cv);
			default:
				// Ignore all other values.
			}
		}
		// Each longhand is added even when its list stayed empty.
		addProperty(descriptor, "target-name", tno,
				important);
		addProperty(descriptor, "target-new", tnw,
				important);
		addProperty(descriptor, "target-position", pos,
				important);
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.TARGET;
	}
}
