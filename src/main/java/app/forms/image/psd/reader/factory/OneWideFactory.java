/*
 * Supplies a GrayscaleDecoder32 as the row transform; AbstractFactory.shapeRun hands it to the
 * parent renderer and then allocates the returned source's buffer.
 */
package app.forms.image.psd.reader.factory;

import app.forms.imaging.drawing.Segmented;
import app.forms.image.psd.reader.core.AnimationRenderer;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import app.imaging.core.image.codec.internal.unpack.GrayscaleDecoder32;

public class OneWideFactory extends AbstractFactory {

    public OneWideFactory(
            AnimationRenderer parent
    ){
        // Format combines type code 1, the parent's flags and bit depth 32.
        super((short)1, 32, parent);
    }

    @Override
    protected final PixelRowTransform createNode(
            Segmented segmented
    ) {
        // A fresh decoder is built on each shapeRun call.
        return new GrayscaleDecoder32();
    }
}
