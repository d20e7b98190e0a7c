/*
 * Builds a Pen from a GraphicsState, taking its color from the delegate converter and passing the
 * ratio along with it. The opacity flag, depth and weight then choose the dash, join, compound and
 * phase settings.
 */
package com.library.core.graphics.render.engine.convert;

import imaging.internal.core.formats.model.GraphicsState;
import imaging.internal.core.formats.model.ModelValue;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;

public class ColorSpecAdapter implements Converter<GraphicsState, Pen> {
	private final Converter<ModelValue, Color2> delegate;

	public ColorSpecAdapter(Converter<ModelValue, Color2> converter) {
		this.delegate = converter;
	}

	@Override
	public final Pen convert(GraphicsState value) {
		Pen target =
				new Pen(delegate.convert(value.getTarget()), value.getRatio());

		// Bit 0x04 of opacity turns on dash style 5, with the indices used as float dash lengths.
		if ((value.getOpacity() & 0x04) == 4) {
			target.setDashStyle(5);
			int[] indices = value.getIndices();
			float[] values = new float[indices.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = (float) indices[i];
			}
			target.setDashArray(values);
		}

		// Depths 1 and 2 map to swapped join and compound values, and any other depth sets
		// neither.
		switch (value.getDepth()) {
		case 0:
			target.setJoin(0);
			target.setCompoundStyle(0);
			break;
		case 1:
			target.setJoin(2);
			target.setCompoundStyle(2);
			break;
		case 2:
			target.setJoin(1);
			target.setCompoundStyle(1);
			break;
		}

		// Weight 0 also sets a miter limit of 100, and weights outside 0..2 set nothing.
		switch (value.getWeight()) {
		case 0:
			target.setPhaseIndex(0);
			target.setMiterLimit(100.0f);
			break;
		case 1:
			target.setPhaseIndex(2);
			break;
		case 2:
			target.setPhaseIndex(1);
			break;
		}
		return target;
	}
}
