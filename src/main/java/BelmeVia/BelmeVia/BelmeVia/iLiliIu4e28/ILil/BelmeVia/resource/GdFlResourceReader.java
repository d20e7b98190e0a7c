/*
 * Recognises a gradient resource by its header and turns its descriptor into a GradientBlock.
 * readChannels reads a length and a version, then skips a Unicode name and a class id. It then
 * reads a count of keyed entries and dispatches each entry by its key position in PROPERTY_NAMES
 * to a GradientBlock setter, keeping unrecognised entries through addBlock. At the end it seeks to
 * the end of the declared payload, however much the entries consumed.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.GradientBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.core.exceptions.AppException;
import pdf.engine.core.model.shapes.ColorLocated;
import pdf.engine.core.model.shapes.Locatable;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientFill;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.OffsetEffect;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Reads gradient resource
 *
 */
public class GdFlResourceReader implements EffectHandler
{
    /**
     * The position of each key here is the case number in readChannels, so reordering or inserting
     * keys changes which setter an entry reaches; any index outside 0 to 6 takes the default
     * branch.
     */
    public static final StringIndex PROPERTY_NAMES = new StringIndex("Rvrs", "Dthr", "Algn", "Ofst", "Angl", "Type", "Grad");

    @Override
    public final boolean matches(PixelStreamWrapper stream, int bpc)
    {
        byte[] data = new byte[8];
        if (stream.read(data) == 8) {
            int sig = ByteUtils.readInt(data, 0);
            int type = ByteUtils.readInt(data, 4);
            return ((sig == 0x3842494D) && (0x4764466C == type));
        }
        return false;
    }

    @Override
    public final PsdResource readChannels(PixelStreamWrapper stream, int bpc)
    {
        stream.seek(8, 0);
        // These 8 bytes are the payload size followed by the descriptor version.
        byte[] data = PsdIo.readBytes(stream, 8);

        final int size = ByteUtils.readInt(data, 0);
        final int version = ByteUtils.readInt(data, 4);

        // Any version other than 16 throws AppException before any entry is read.
        if (version != 16) {
            throw new AppException("Wrong descriptor version specified for GdFlResource");
        }

        GradientBlock gradient = new GradientBlock();
        // The name and the class id are read only to advance the stream, and both results are
        // discarded.
        PsdIo.readUnicodeWithLength(stream);
        new ClassId(PsdIo.readLengthPrefixedBytes(stream));
        final byte[] resourceBytes = PsdIo.readBytes(stream, 4);

        // With a count of zero, no setter is called and the empty GradientBlock is returned.
        final int subResourceCount = ByteUtils.readInt(resourceBytes, 0);

        for (int i = 0; i < subResourceCount; i++) {
            // Reading from the wrapped stream advances the same position that the final seek
            // overrides.
            KeyedEntry entry = DoubleBits.readEntry(stream.getWrappedStream());

            // Each case casts the entry to the node type it expects for that key, so an entry of
            // another type throws ClassCastException.
            switch (PROPERTY_NAMES.indexOf(entry.getKey().asString()))
            {
                case 0:
                    gradient.setReverse(((BooleanNode) entry).getFlag());
                    break;
                case 1:
                    gradient.setDither(((BooleanNode) entry).getFlag());
                    break;
                case 2:
                    gradient.setAlign(((BooleanNode) entry).getFlag());
                    break;
                case 3:
                    gradient.setGradientTransform(OffsetEffect.fromDescriptor((ObjectNode) entry));
                    break;
                case 4:
                    gradient.setAngle(((TaggedDoubleNode) entry).getValue());
                    break;
                case 5:
                    gradient.setInterpolation(DescriptorUtil.gradientStyleIndex((EnumNode) entry));
                    break;
                case 6:
                {
                    // The color and opacity stop arrays are sized from the two lists and filled
                    // element by element.
                    GradientFill gradientFill = GradientFill.fromElement((ObjectNode) entry);
                    int               csl = gradientFill.getColorStopList().size();
                    ColorLocated[]  stops = new ColorLocated[csl];
                    gradient.setColorStops(stops);
                    int                 t = gradientFill.getAlphaStops().size();
                    Locatable[] tstops = new Locatable[t];
                    gradient.setOpacityStops(tstops);

                    for (int g = 0; g < csl; g++) {
                        stops[g] = (gradientFill.getColorStopList().get(g));
                    }
                    for (int g = 0; g < t; g++) {
                        tstops[g] = (gradientFill.getAlphaStops().get(g));
                    }
                    gradient.setName(gradientFill.getName());
                    gradient.setInterval(gradientFill.getIntensity());
                    break;
                }
                default:
                    gradient.addBlock(entry);
                    break;
            }
        }
        // The new position is 8 (the start of the size word) plus 4 for that word plus the payload
        // size; for size 100 the stream ends at 112.
        stream.seek(size + 12, 0);
        return gradient;
    }
}
