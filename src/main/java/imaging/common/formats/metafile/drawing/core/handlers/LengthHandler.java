/*
 * Saves a layer on the layer manager, keyed by the int value of the record. The record must be an
 * IntHolderB or the cast throws.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntHolderB;
import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;

public class LengthHandler implements TagVisitor {

    @Override
    public void visit(Descriptor holder, LayerManager target, Metafile ignored) throws ImagingException {
        // Acts on the LayerManager itself rather than on getTarget(), unlike most handlers here.
        target.saveLayer(((IntHolderB) holder).getValue());
    }
}
