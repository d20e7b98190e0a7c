/*
 * Applies a rotation record to the current drawing target: the descriptor is read as a
 * FloatRecord, its ratio is passed as the angle, and its flag13 bit becomes a 0 or 1 order
 * argument for rotateTransform.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FloatRecord;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * Rotates the world transform by the record's angle, the flag choosing order 1 (append) or 0.
 */
public class FlagHandler implements TagVisitor {
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        // A descriptor of any other type throws ClassCastException here.
        FloatRecord record = (FloatRecord) descriptor;
        boolean flag13 = record.hasFlag13();
        layerManager.getTarget().rotateTransform(record.getRatio(), flag13 ? 1 : 0);
    }
}
