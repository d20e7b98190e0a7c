package app.forms.system.drawing.impl.util;

import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.core.internal.port.system.geometry.DashedStroke;

public final class Action
{
	/**
	 * Creates a Stroke object with the same parameters
	 * as this Pen object. The shim pen's fields are the .NET pen's under other names (as the scene
	 * writer's ElementWriter.writePen names them): cap is the alignment, compoundStyle the start
	 * cap, join the end cap, phaseIndex the line join, dashIndex the dash cap, flatness the dash
	 * offset, dashArray the dash pattern and dashPattern the compound array, which an inset (1)
	 * pen does not take.
	 *
	 * @return a {@link DashedStroke} object with the same parameters as this Pen object.
	 */
	public static DashedStroke fromShim(Pen self)
	{
		DashedStroke stroke = new DashedStroke(PaintFactory.createBrush(self.getBrush()));
		stroke.setWidth(self.getWidth());
		stroke.setStartCap(self.getCompoundStyle());
		stroke.setEndCap(self.getJoin());
		stroke.setLineJoin(self.getPhaseIndex());
		stroke.setMiterLimit(self.getMiterLimit());
		stroke.setDashOffset(self.getFlatness());
		stroke.setDashCap(self.getDashIndex());
		stroke.setAlignment(self.getCap());
		stroke.setDashStyle(self.getDashStyle());
		if (self.getDashStyle() == 5)
		{
			stroke.setDashPattern(self.getDashArray());
		}
		if (self.getDashPattern().length > 0 && stroke.getAlignment() != 1)
		{
			stroke.setCompoundArray(self.getDashPattern());
		}
		return stroke;
	}
}
