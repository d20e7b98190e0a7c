/*
 * Media feature that holds a numeric range read from a list value: when the value is a CodeList,
 * each bound is the weightOf(1) of one NamedCode entry.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.engine.dom.impl.media.MediaFeature;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;
import app.forms.core.runtime.model.base.types.NamedCode;

public class ByteBuffer2 extends MediaFeature {
	private float minValue, maxValue;

	public ByteBuffer2(String id, Code v) {
		super(id, v);
		CodeList l = Conversions.castNullable(v, CodeList.class);
		// When the cast gives null, both bounds keep their default of 0.0f and the list is not
		// read.
		if (l != null) {
			// first and third entries of the list hold the two numbers
			minValue = ((NamedCode) l.get(0)).weightOf((short) 1);
			maxValue = ((NamedCode) l.get(2)).weightOf((short) 1);
		}
	}
}
