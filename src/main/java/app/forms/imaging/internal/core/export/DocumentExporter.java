/*
 * Writes a DjvuDocument to a stream by handing it to a MultiPageWriter, after checking that the
 * image has that type and that no sub-rectangle was asked for.
 */
package app.forms.imaging.internal.core.export;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.MultiPageWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.djvu.DjvuDocument;

final class DocumentExporter extends ImageExporter {

    @Override
    public final void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 boundsRectangle) {
        // Any other image type is rejected here, before the cast below, so that cast cannot fail.
        if (!Conversions.isInstanceOf(image, DjvuDocument.class)) {
            throw new ArgumentException("Export of this type not supported");
        }
        // Only an empty bounds rectangle, meaning the whole image, is accepted; any crop request
        // throws.
        if (!boundsRectangle.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }
        DjvuDocument document = (DjvuDocument) image;
        new MultiPageWriter(document).writePages(stream, optionsBase);
    }
}
