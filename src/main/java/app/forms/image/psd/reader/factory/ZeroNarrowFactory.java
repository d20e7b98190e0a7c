/*
 * Supplies a BitUnpacker as the row transform; AbstractFactory.shapeRun hands it to the parent
 * renderer and then allocates the returned source's buffer.
 */
package app.forms.image.psd.reader.factory;

import app.forms.imaging.drawing.Segmented;
import app.forms.image.psd.reader.core.AnimationRenderer;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import app.imaging.core.image.codec.internal.unpack.BitUnpacker;

public class ZeroNarrowFactory extends AbstractFactory {

    public ZeroNarrowFactory(
            AnimationRenderer parent
    ){
        // Format combines type code 0, the parent's flags and bit depth 1.
        super((short)0, 1, parent);
    }



    @Override
    protected final PixelRowTransform createNode(
            Segmented segmented
    ) {
        // A fresh unpacker is built on each shapeRun call.
        return new BitUnpacker();
    }
}
