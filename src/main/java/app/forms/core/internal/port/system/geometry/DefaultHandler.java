/*
 * Passes each metafile segment through unchanged: it appends the reader's remaining data as a
 * record to the destination metafile, then reports the segment as handled.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.imaging.drawing.core.image.AbstractImageBase;
import app.forms.imaging.drawing.core.image.MetafileImage;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

final class DefaultHandler extends RenderContext.Handler2 {
    DefaultHandler(ImageWarper imageWarper) {
    }

    @Override
    public final boolean handle(MetafileImage aDst, SegmentReader aData, RenderContext aGraphics, AbstractImageBase aValue) {
        aDst.addRecord(aData.getRemaining(), aData, aGraphics);
        return true;
    }
}
