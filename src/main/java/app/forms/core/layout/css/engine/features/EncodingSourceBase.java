/*
 * Media feature that casts its value to Resolution and stores weightOf(28) as a float weight; a
 * value of another type fails the cast.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.layout.style.css.values.Resolution;
import app.forms.engine.dom.impl.media.MediaFeature;
import app.forms.core.runtime.model.base.types.Code;

public class EncodingSourceBase extends MediaFeature {
	private float weight;

	public EncodingSourceBase(String id, Code v) {
		super(id, v);
		weight = ((Resolution) v).weightOf((short) 28);
	}
}
