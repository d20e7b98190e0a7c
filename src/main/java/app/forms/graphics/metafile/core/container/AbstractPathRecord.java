/*
 * Base for records read as SegmentReaders whose processing is a single dispatch: the canvas is
 * taken as a LayerManager and its composite mode is applied. The record itself, taken as a
 * Descriptor, then goes to the visitor registered for its low tag. Subclasses must also be
 * Descriptors and the canvas a LayerManager, or the casts throw ClassCastException.
 */
package app.forms.graphics.metafile.core.container;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitorRegistry;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

public abstract class AbstractPathRecord implements SegmentReader {
    @Override
    public int readChunk(byte[] dt, int i) {
        throw new NotImplementedException("Emf+ Record does not implement 'write' method");
    }

    @Override
    public final void process(AbstractElement canvas, Metafile mtf, int id) throws ImagingException {
        LayerManager layered = (LayerManager) canvas;
        layered.applyCompositeMode();
        Descriptor des = (Descriptor) this;
        TagVisitorRegistry.forTag(des.getLow()).visit(des, layered, mtf);
    }
}
