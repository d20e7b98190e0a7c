package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.PriorityRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.core.engine.convert.StyleMapper;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Applies a PriorityRecord (META_SETPOLYFILLMODE) as the state's fill mode, after mapping the
 * mode through StyleMapper.toBit (winding 2 becomes 1, anything else 0).
 */
public class ColorFilterHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		var record = Conversions.castNullable(obj, PriorityRecord.class);
		if (null == record) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		// The raw priority is never passed on directly; only the mapped value from toBit reaches
		// the state.
		worker.getController().getState().setDepth(StyleMapper.toBit(record.getPriority()));
	}
}
