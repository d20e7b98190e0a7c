package shaded.vendor.lib.imaging.formats.codecs.visitor;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;

/**
 * Visitor pattern for use with tag records (entries of EMF+ File), used to correctly read the respective
 * records (each entry of EMF+ has different data structure.)
 */
public interface TagVisitor {

    /**
     * Accept a {@code Descriptor} and update the model with respective data.
     *
     * @param tag Tag Descriptor
     * @param model Model to update
     * @param file EMF+ File
     */
    void visit(Descriptor tag, LayerManager model, Metafile file) throws ImagingException;
}
