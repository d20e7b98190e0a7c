/*
 * Holds a page name and a point, and writes them as a PDF /XYZ destination array with zoom 0,
 * which leaves the viewer's zoom unchanged.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.system.drawing.impl.util.NumberTextFormat;

public class XyzDestination
{
	XyzDestination(String pageName, FloatPoint targetPoint)
	{
		point = FloatPoint.EMPTY.copy();
		this.pageName = pageName;
		targetPoint.copyTo(point);
	}

	private final String pageName;

	private FloatPoint point;

	public void writeTo(PdfSyntaxWriter writer)
	{
		// Coordinates are written as integers.
		String xValue = NumberTextFormat.intToString(Conversions.toInt(point.getX(), 13));
		String yValue = NumberTextFormat.intToString(Conversions.toInt(point.getY(), 13));
		writer.writeFormatted("[{0} /XYZ {1} {2} 0]", pageName, xValue, yValue);
	}
}
