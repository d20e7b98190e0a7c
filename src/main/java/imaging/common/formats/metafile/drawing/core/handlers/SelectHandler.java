/*
 * Sets the current drawing target's pixel offset mode from a RawFilter record's filter byte, read
 * as an unsigned value.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RawFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public class SelectHandler implements TagVisitor {
    
    @Override
    public void visit(Descriptor descriptor, LayerManager layerManager, Metafile header) throws ImagingException {
        
        // モデル(RawFilter)として受け取ったタグの値からインデックスを取得
        RawFilter annotation = (RawFilter) descriptor;
        
        // バイト値を符号なし整数(0-255)として解釈
        int index = annotation.getFilter() & 0xFF;
        
        // The value is passed straight through; no range check beyond the 0-255 mask is made here.
        layerManager.getTarget().setPixelOffsetMode(index);
    }
}
