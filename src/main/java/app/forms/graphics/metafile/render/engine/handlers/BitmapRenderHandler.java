package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.RankedRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileQueues;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Applies a RankedRecord (META_FRAMEREGION) by framing the region object its depth names with the
 * brush object its index names, the border as wide as its two sizes; any other record type is
 * rejected.
 */
public class BitmapRenderHandler extends RenderOp
{
	@Override
	public void apply(BaseRecord obj, boolean first, TileWorker worker)
	{
		var record = Conversions.castNullable(obj, RankedRecord.class);
		if (null == record) throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this)
			.getName(), " don't render object ", ReferenceUtil.classOf(obj).getName()));

		// The queue is built before the draw call, which passes it on together with the record's
		// kind, rank and index.
		var queue = TileQueues.createQueue(record.getDepth(), worker);
		worker.getController().frameRegion(record.getKind(), record.getRank(), queue, record.getIndex());
	}
}
