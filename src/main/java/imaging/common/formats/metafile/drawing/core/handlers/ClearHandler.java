/*
 * Handles a record by clearing the layer manager's current drawing target to Color2.EMPTY; the
 * descriptor and metafile header are never read, so any record routed here clears the frame.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.Color2;

/**
 * フレーム内容をクリアする。
 */
public class ClearHandler implements TagVisitor {
    
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        
        layerManager.getTarget().clear(Color2.EMPTY);
    }
}
