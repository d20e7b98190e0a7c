/*
 * Common base for the record handlers; each subclass acts on a record, pass flag and worker.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.imaging.internal.core.tiles.TileWorker;

public abstract class RenderOp {
	public abstract void apply(BaseRecord record, boolean progress, TileWorker controller);
}
