/*
 * Record of type 2 that draws a Bezier curve through the points held by PolygonRecord2, then runs
 * the base playback.
 */
package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

final class SetFontRecord
	extends PolygonRecord2
{
	@Override
	public final void playback(RenderContext context, EmfMetafile img, int myNumber) throws MetafileException
	{
		context.drawBezier(this.pnts);
		super.playback(context, img, myNumber);
	}

	@Override
	public final int getRecordType()
	{
		return 2;
	}
}
