/*
 * Sets a rectangular clip on the target. The record, cast to Reader, supplies an accumulator that
 * SeriesConverter turns into a FloatRectangle, plus a packed value. The low byte of that packed
 * value becomes the second argument to setClipRect. The Metafile argument is not used.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Reader;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

public class SpecialHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        Reader rec = (Reader) holder;
        FloatRectangle rc = SeriesConverter.fromSource(rec.getAccumulator());
        // Only the low 8 bits of getPacked are kept, so a packed value of 0x0103 gives 3.
        int pathType = rec.getPacked() & 0xFF;
        target.getTarget().setClipRect(rc, pathType);
    }
}
