package app.forms.system.drawing.impl.util;

import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.core.internal.port.system.geometry.DashedStroke;

public final class Action
{
	/**
	 * Creates a Stroke object with the same parameters
	 * as this Pen object.
	 *
	 * @return a {@link DashedStroke} object with the same parameters as this Pen object.
	 */
	public static DashedStroke fromShim(Pen self)
	{
		DashedStroke stroke = new DashedStroke(PaintFactory.createBrush(self.getBrush()));
		stroke.setWidth(self.getWidth());
		stroke.setCompoundStyle(self.getCompoundStyle());
		stroke.setJoin(self.getJoin());
		stroke.setPhaseIndex(self.getPhaseIndex());
		stroke.setMiterLimit(self.getMiterLimit());
		stroke.setFlatness(self.getFlatness());
		stroke.setDashIndex(self.getDashIndex());
		stroke.setCap(self.getCap());
		stroke.setDashStyle(self.getDashStyle());
		if (self.getDashStyle() == 5)
		{
			stroke.setDashArray(self.getDashArray());
		}
		if (self.getDashPattern().length > 0 && stroke.getMode() != 1)
		{
			stroke.setDashPattern(self.getDashPattern());
		}
		return stroke;
	}
}
