/*
 * Applies a clip taken from a DelegatingSlot record: the record's value goes through
 * TileQueues.createQueue with the worker to get a BlockWriter, which is passed to the controller's
 * applyClip. This runs the same way in a bounds pass, since boundsOnly is never read, so no
 * rectangle is reported.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.imaging.records.BlockWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.DelegatingSlot;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.core.tiles.TileQueues;
import app.forms.imaging.internal.core.tiles.TileWorker;

public class ClipRecordRenderer extends RenderOp {

    @Override
    public void apply(final BaseRecord record, final boolean boundsOnly,
            final TileWorker worker) {
        final DelegatingSlot clip = Conversions.<DelegatingSlot>castNullable(
                record, DelegatingSlot.class);
        // Any record that is not a DelegatingSlot is rejected with an ArgumentException naming
        // both classes.
        if (clip == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    ReferenceUtil.classOf(this).getName(), " don't render object ",
                    ReferenceUtil.classOf(record).getName()));
        }
        final BlockWriter rb = TileQueues.createQueue(clip.getValue(), worker);
        // If createQueue returns null for this value, the clip is left as it was and null is never
        // passed on.
        if (rb != null) {
            worker.getController().applyClip(5, rb);
        }
    }
}
