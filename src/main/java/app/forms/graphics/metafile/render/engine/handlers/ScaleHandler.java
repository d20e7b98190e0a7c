/*
 * Reads the state's maximum size, scales each axis by a ratio of two record fields, and writes the
 * result back, ignoring the first flag.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ExtendedRect;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Rescales the state's viewport extent (its maximum size) by ratios taken from an ExtendedRect
 * record (META_SCALEVIEWPORTEXT).
 */
public class ScaleHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		var record = Conversions.castNullable(obj, ExtendedRect.class);
		if (null == record) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		var shape = worker.getController().getState();
		var size = shape.getMaxSize();
		// Width multiplies before it divides; for example, width 200, bottom 3 and left 2 give 600
		// / 2 = 300.
		size.setWidth(size.getWidth() * record.getBottom() / record.getLeft());
		// Height is scaled the same way by right over top.
		size.setHeight(size.getHeight() * record.getRight() / record.getTop());
		// Both axes are set before the size is handed back.
		shape.copyMaxSizeTo(size);
	}
}
