/*
 * Converts the SimpleRecord's reference to a dimension and passes it to the state's mapAnchor. The
 * first flag is ignored, so every pass does the same work, and no drawing call is made.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.SimpleRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Applies a SimpleRecord (META_SETVIEWPORTORG) by mapping the state's anchor (viewport origin) to
 * the record's reference.
 */
public class ShapeRenderHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		var ref = Conversions.castNullable(obj, SimpleRecord.class);
		// Any other record type is rejected with ArgumentException naming this handler and the
		// record's class.
		if (null == ref) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		// Only the controller's state changes here.
		worker.getController().getState().mapAnchor(Converters.toDimension(ref.getRef()));
	}
}
