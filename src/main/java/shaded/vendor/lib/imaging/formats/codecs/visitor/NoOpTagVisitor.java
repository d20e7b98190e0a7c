package shaded.vendor.lib.imaging.formats.codecs.visitor;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;

/**
 * No-op implementation of {@code TagVisitor} that stops the reader from attempting
 * to read tag arguments when not necessary.
 */
public class NoOpTagVisitor implements TagVisitor {
    /**
     * Do nothing implementation of {@code TagVisitor#visit(Descriptor, LayerManager, Metafile)}.
     * @param tag     tag
     * @param manager layer manager
     * @param file    Metafile
     * @throws ImagingException not thrown by this implementation
     */
    @Override
    public void visit(Descriptor tag, LayerManager manager, Metafile file) throws ImagingException {
        // Do Nothing Implementation of Visitor Pattern
    }
}
