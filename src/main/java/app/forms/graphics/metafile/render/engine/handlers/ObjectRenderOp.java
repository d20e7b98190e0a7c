/*
 * Copies the tag of a short-holding record into the controller's state type. The progress flag is
 * not read, so both passes make the same change.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ShortHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ObjectRenderOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		// Any record that is not a ShortHolder stops here with an ArgumentException, before the
		// state is touched.
		ShortHolder record2 = Conversions.castNullable(record, ShortHolder.class);
		if(record2 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
		// The record's tag is stored as the state's map mode, with no range check here.
		controller.getController().getState().setType(record2.getTag());
	}
}
