/*
 * Applies an ICC colour profile to a block of pixels read from a TIFF directory. The converter is
 * chosen by photometric interpretation. The pixel array, rectangle, profile and helper are all
 * passed to that converter's process call. A null directory, a missing profile or an unmatched
 * interpretation leaves the call with nothing to do.
 */
package app.forms.imaging.formats.core.dispatch;

import app.forms.core.imaging.codecs.tiff.color.ArgbPixelConverter;
import app.forms.core.imaging.codecs.tiff.color.RgbPixelConverter;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.imaging.internal.core.streams.ChunkSource;
import app.forms.core.shapes.TiffDirectory;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;

public abstract class OpcodeDispatcher implements Visitor {

    public void dispatch(TiffDirectory reader, int[] pixels, Rect2 rect, PaintState helper) {
        // Without a profile there is nothing to convert, so the interpretation read on the next
        // line is used only inside this branch.
        if (reader == null) return;
        ByteArraySource data = reader.getICCProfile();
        int photometricInterpretation = reader.getPhotometricInterpretation();
        if (data != null) {
            // Stays null for any other interpretation, and for separated data whose directory
            // lists ink names, so those pixels reach no converter.
            ChunkSource pixelConverter = null;
            // photometric interpretation: 5 = separated, 2 = RGB
            if (photometricInterpretation == 5 && reader.getInkNames() == null) {
                pixelConverter = new ArgbPixelConverter();
            } else if (photometricInterpretation == 2) {
                pixelConverter = new RgbPixelConverter();
            }

            if (pixelConverter != null) pixelConverter.process(pixels, rect, data, helper);
        }
    }
}
