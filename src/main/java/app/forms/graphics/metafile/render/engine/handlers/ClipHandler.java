package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LevelRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.imaging.drawing.Point2;

/**
 * Handles a LevelRecord (META_SETPIXEL): the first pass reports its point, later passes draw it.
 */
public class ClipHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		var record = Conversions.castNullable(obj, LevelRecord.class);
		if (null == record) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		// On the first pass the reference goes to the worker as a pointer; on later passes it
		// is drawn as a point with the current pen.
		if (first)
			worker.onPointer(record.getRef());
		else
			worker.getController().addPoint(Point2.toPlain(record.getRef()));
	}
}
