/*
 * Abstract base for features with an int level: it casts the value to Length, reads weightOf(1)
 * and converts that with Conversions.toInt, giving 13 as the second argument; a value of another
 * type fails the cast.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.layout.style.css.values.Length;
import app.forms.engine.dom.impl.media.MediaFeature;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.runtime.model.base.types.Code;

abstract class AuthParams extends MediaFeature {
	private int level;

	protected AuthParams(String id, Code v) {
		super(id, v);
		level = Conversions.toInt(((Length) v).weightOf((short) 1),
				13);
	}
}
