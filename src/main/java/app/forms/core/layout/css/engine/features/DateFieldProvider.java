/*
 * Media feature that casts its value to NamedCode and stores weightOf(28) as its weight; a value
 * that is not a NamedCode fails the cast.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.engine.dom.impl.media.MediaFeature;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.NamedCode;

public class DateFieldProvider extends MediaFeature {
	private float weight;

	public DateFieldProvider(String id, Code v) {
		super(id, v);
		weight = ((NamedCode) v).weightOf((short) 28);
	}
}
