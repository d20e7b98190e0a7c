/*
 * Casts the incoming record to LayoutMetrics and branches on the first flag. Both branches read
 * the same four fields, with footer and header sizes as the origin and column stride and body size
 * as the extent, so the bounds reported on the first pass match the area drawn on later passes.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LayoutMetrics;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.imaging.core.engine.convert.SizeConverter;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;

/**
 * Applies a LayoutMetrics record (META_STRETCHDIB). On the first pass it sets the worker's bounds;
 * on later passes it draws the bitmap into its destination.
 */
public class GradientHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		var record = Conversions.castNullable(obj, LayoutMetrics.class);
		// Any record that is not a LayoutMetrics throws ArgumentException naming this handler and
		// the record's class.
		if (null == record) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		if (first)
		{
			// For example, footer 10, header 20, stride 100 and body 50 give a 100 by 50 rectangle
			// at (10, 20).
			worker.applyBounds(new Rect2(
				new Point2(record.getFooterSize(), record.getHeaderSize()),
				new SizeF(record.getColumnStride(), record.getBodySize()))
			);
		}
		else
		{
			// The same four values pass through VertexConverter and SizeConverter, while cursor
			// and depth go through unchanged; change both branches together if the field mapping
			// changes.
			worker.getController().drawTexture(
				record.getCursor(),
				VertexConverter.convertVertex(new FloatPoint(
					record.getFooterSize(),
					record.getHeaderSize())
				),
				SizeConverter.toSize(new SizeF(
					record.getColumnStride(),
					record.getBodySize())
				),
				record.getDepth()
			);
		}
	}
}
