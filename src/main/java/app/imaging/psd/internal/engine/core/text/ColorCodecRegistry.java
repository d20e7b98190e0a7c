/*
 * Keeps a static map from channel format flags to decoder elements, filled once when the class
 * loads, and sends each decode call to the element that matches the given flags. The static block
 * pairs each of two shapers with ten factory variants, which gives twenty decoders. Each decoder
 * is registered under the flags it reports itself. decode goes through lookupCodec, so an
 * unsupported pair of color mode and compression fails with an AppException before shapeRun is
 * called.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.exceptions.AppException;
import app.forms.image.psd.reader.core.AbstractElement;
import app.forms.image.psd.reader.core.AnimationRenderer;
import app.forms.image.psd.reader.factory.DirectFactory;
import app.forms.image.psd.reader.factory.FourMidFactory;
import app.forms.image.psd.reader.factory.FourNarrowFactory;
import app.forms.image.psd.reader.factory.OneMidFactory;
import app.forms.image.psd.reader.factory.OneNarrowFactory;
import app.forms.image.psd.reader.factory.OneWideFactory;
import app.forms.image.psd.reader.factory.ThreeMidFactory;
import app.forms.image.psd.reader.factory.ThreeNarrowFactory;
import app.forms.image.psd.reader.factory.ThreeWideFactory;
import app.forms.image.psd.reader.factory.TwoNarrowFactory;
import app.forms.image.psd.reader.factory.ZeroFactory;
import app.forms.image.psd.reader.factory.ZeroNarrowFactory;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.core.collections.ObjectMap;

/**
 * Decodes color channel data.
 */
public final class ColorCodecRegistry {
    /**
     * Keys come from each decoder's own getFlags and not from its array slot, so the order of the
     * array does not decide which flags a decoder serves.
     */
    public final static ObjectMap<PsdChannelFormat,AbstractElement> codecs = new ObjectMap<PsdChannelFormat, AbstractElement>();

    static {
        AnimationRenderer[] shapers = {
            new ZeroFactory(),
            new DirectFactory()};
        AbstractElement[] decoders = new AbstractElement[20];
        // decoderIndex advances by ten for each shaper, so shaper 0 fills slots 0 to 9 and shaper
        // 1 fills slots 10 to 19. The array length of 20 must equal shapers.length times the ten
        // variants, or slots stay null or the writes run past the end.
        for (int shaperIndex = 0, decoderIndex = 0; shaperIndex < shapers.length; shaperIndex++, decoderIndex += 10) {
            AnimationRenderer shaper = shapers[shaperIndex];
            decoders[decoderIndex] = new ZeroNarrowFactory(shaper);
            decoders[decoderIndex + 1] = new OneNarrowFactory(shaper);
            decoders[decoderIndex + 2] = new OneMidFactory(shaper);
            decoders[decoderIndex + 3] = new OneWideFactory(shaper);
            decoders[decoderIndex + 4] = new TwoNarrowFactory(shaper);
            decoders[decoderIndex + 5] = new ThreeNarrowFactory(shaper);
            decoders[decoderIndex + 6] = new ThreeMidFactory(shaper);
            decoders[decoderIndex + 7] = new ThreeWideFactory(shaper);
            decoders[decoderIndex + 8] = new FourNarrowFactory(shaper);
            decoders[decoderIndex + 9] = new FourMidFactory(shaper);
        }
        // The loop above fills all twenty slots, so getFlags is never called on a null element
        // here.
        for (int i = 0; i < decoders.length; i++) {
            AbstractElement decoder = decoders[i];
            codecs.put(decoder.getFlags(), decoder);
        }
    }

    public static ImageSource decode(PsdChannelFormat flags, PixelStreamWrapper stream, long documentWidth, PsdHeader header, Segmented resources, StreamHolder colorData, StreamHolder imageResources, PaintState callback) {
        return lookupCodec(flags).shapeRun(stream, documentWidth, header, resources, colorData, imageResources, callback);
    }

    public static AbstractElement lookupCodec(PsdChannelFormat flags) {
        // A flags value with no entry gives null here, which is then turned into the exception
        // below.
        AbstractElement decoder = codecs.containsKey(flags) ? codecs.get(flags) : null;
        if (decoder == null) {
            throw new AppException("The specified combination of color mode and compression method are not supported.");
        }
        return decoder;
    }
}
