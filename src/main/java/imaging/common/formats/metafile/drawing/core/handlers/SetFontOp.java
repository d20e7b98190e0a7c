/*
 * Turns a record holding two rectangles, a mode and a value into one saveTransformed call on the
 * layer manager. Each rectangle is converted to floats first, and nothing is drawn here.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RecordPair;

public class SetFontOp implements TagVisitor {

    @Override
    public void visit(Descriptor record, LayerManager layerManager, Metafile metafile)
        throws ImagingException {
        RecordPair pair = (RecordPair) record;
        FloatRectangle firstRectF = SeriesConverter
            .fromSource(pair
                .getLeftPartValue());
        FloatRectangle secondRectF = SeriesConverter
            .fromSource(pair
                .getRightPartValue());
        // The left part becomes the first rectangle and the right part the second; swapping them
        // would change which rectangle saveTransformed receives in each position.
        int mode = pair.getBits();
        layerManager.saveTransformed(pair.getValue(), firstRectF,
            secondRectF, mode);
    }
}
