/*
 * Abstract base for several features: it hands id and formula to MediaFeature, then parses the
 * same formula with Length.parseValue and keeps the resulting SizedValue privately.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.engine.internal.common.css.SizedValue;
import app.forms.engine.dom.impl.media.MediaFeature;
import app.forms.graphics.engine.core.css.Length;
import app.forms.core.runtime.model.base.types.Code;

abstract class Action extends MediaFeature {
	private SizedValue source;

	protected Action(String id, Code formula) {
		super(id, formula);
		source = Length.parseValue(formula);
	}
}
