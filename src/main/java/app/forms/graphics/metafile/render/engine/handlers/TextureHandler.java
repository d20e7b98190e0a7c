package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.SizedMask;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Applies a SizedMask (META_SETTEXTCOLOR) by storing its size as the state's text color, with no
 * checks on the value.
 */
public class TextureHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		// Records that are not SizedMask, including null, throw ArgumentException instead of being
		// skipped.
		var record = Conversions.castNullable(obj, SizedMask.class);
		if (null == record) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		worker.getController().getState().setPaletteColor(record.getSize());
	}
}
