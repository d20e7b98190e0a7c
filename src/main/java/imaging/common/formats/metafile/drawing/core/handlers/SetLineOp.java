/*
 * Clears the layer manager's render target with a value derived from the record's single integer
 * through EmfPlusUtils.toEnumMode. No other layer manager state is touched here.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.metafile.emfplus.PaintBridge.EmfPlusUtils;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntHolder;

/**
 * Clears the target to the colour packed in the record's single integer value (EMF+ Clear).
 */
public class SetLineOp implements TagVisitor {

    @Override
    public void visit(Descriptor record, LayerManager layerManager, Metafile metafile)
        throws ImagingException {
        // Any descriptor that is not an IntHolder throws ClassCastException here, before the
        // target is cleared.
        IntHolder setPageTransformRecord = (IntHolder) record;
        layerManager.getTarget()
            .clear(EmfPlusUtils.toEnumMode(setPageTransformRecord.getValue()));
    }
}
