/*
 * Clears the source of the controller's state for any record, without reading the record or the
 * progress flag.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.imaging.internal.core.tiles.TileWorker;

public class ResetStateOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		controller.getController().getState().clearSource();
	}
}
