package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.PixelStreamWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Applies a PixelStreamWrapper (META_SETMAPPERFLAGS) by storing its value as the state's
 * mapper flags (its dynamic mode), unchanged and without range checks.
 */
public class AlphaHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		// Only PixelStreamWrapper records are accepted; anything else, including null, throws
		// ArgumentException.
		var record = Conversions.castNullable(obj, PixelStreamWrapper.class);
		if (null == record) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		worker.getController().getState().setDynamicMode(record.getValue());
	}
}
