/*
 * Supplies a ChannelDecoder16 as the row transform; AbstractFactory.shapeRun hands it to the
 * parent renderer and then allocates the returned source's buffer.
 */
package app.forms.image.psd.reader.factory;

import app.forms.imaging.drawing.Segmented;
import app.forms.image.psd.reader.core.AnimationRenderer;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import app.imaging.core.image.codec.internal.unpack.ChannelDecoder16;

public class ThreeMidFactory extends AbstractFactory {

    public ThreeMidFactory(
            AnimationRenderer parent
    ){
        // Format combines type code 3, the parent's flags and bit depth 16.
        super((short)3, 16, parent);
    }


    @Override
    protected final PixelRowTransform createNode(
            Segmented segmented
    ) {
        // A fresh decoder is built on each shapeRun call.
        return new ChannelDecoder16();
    }
}
