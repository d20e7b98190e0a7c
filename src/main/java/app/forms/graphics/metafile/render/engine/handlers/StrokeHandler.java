package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.SimpleIntHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Applies a SimpleIntHolder (META_SETTEXTCHAREXTRA) by storing its value as the state's character
 * extra (its line width), with no range check.
 */
public class StrokeHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		// Any other record type, including null, throws ArgumentException and leaves the stroke
		// width unchanged.
		var record = Conversions.castNullable(obj, SimpleIntHolder.class);
		if (null == record) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		worker.getController().getState().setLineWidth(record.getValue());
	}
}
