/*
 * Supplies a PaletteDecoder as the row transform; AbstractFactory.shapeRun hands it to the parent
 * renderer and then allocates the returned source's buffer.
 */
package app.forms.image.psd.reader.factory;

import app.forms.imaging.drawing.Segmented;
import app.forms.image.psd.reader.core.AnimationRenderer;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import app.imaging.core.image.codec.internal.unpack.PaletteDecoder;

public class TwoNarrowFactory extends AbstractFactory{

    public TwoNarrowFactory(
            AnimationRenderer parent
    ){
        // Format combines type code 2, the parent's flags and bit depth 8.
        super((short)2, 8, parent);
    }

    @Override
    protected final PixelRowTransform createNode(
            Segmented segmented
    ) {
        // Unlike the other factories here, the decoder receives the caller's segmented input.
        return new PaletteDecoder(segmented);
    }
}
