/*
 * Turns a colour-space value read from a PDF into a colour-space object. A bare name or a type
 * code yields one of the four spaces that need no parameters. An array is dispatched on the family
 * named by its first element, and each family's constructor receives the whole array plus the name
 * the space was referred to by. An array naming a device space falls back to the parameterless
 * path, so both spellings give the same result.
 */
package pdf.engine.core.impl.colorspace;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.engine.core.impl.color.CmykToRgbStrategy;
import pdf.engine.core.impl.color.CompactElementNode;
import pdf.engine.core.impl.color.CryptFilterSpec;
import pdf.engine.core.impl.color.FixedWidthNode;
import pdf.engine.core.impl.color.GrayColorSpace;
import pdf.engine.core.impl.color.GrayColorStrategy;
import pdf.engine.core.impl.color.IccBasedColorSpace;
import pdf.engine.core.impl.color.NamedAttributeNode;
import pdf.engine.core.impl.color.Rc4CryptFilter;
import pdf.engine.core.impl.color.RgbToCmykStrategy;
import pdf.engine.core.impl.color.SimpleElementNode;
import pdf.engine.core.impl.color.StdCryptFilter;
import pdf.engine.core.model.types.ColorSpaceTypes;

/**
 * Makes the colour space of a PDF colour-space value: a device space from its type code or name,
 * or any family from its array form [/Family params...].
 */
public final class ColorSpace {
    /**
     * Holds only static factory methods, so it is never instantiated.
     */
    private ColorSpace() {
    }

    /** DeviceGray (1), DeviceRGB (2), DeviceCMYK (4) or a Pattern space with no base (512). */
    public static CryptFilterSpec createDeviceColorSpace(int type) {
        // Any other code, including a family that needs parameters, ends in
        // IllegalArgumentException.
        switch (type) {
            case ColorSpaceTypes.DEVICE_GRAY:
                return new GrayColorSpace();
            case ColorSpaceTypes.DEVICE_RGB:
                return new RgbToCmykStrategy();
            case ColorSpaceTypes.DEVICE_CMYK:
                return new CmykToRgbStrategy();
            case ColorSpaceTypes.PATTERN:
                return new Rc4CryptFilter();
            default:
                throw new IllegalArgumentException("Not a colour space without parameters: " + type);
        }
    }

    /** The colour space a name stands for (/DeviceRGB, /G, /Pattern ...). */
    public static CryptFilterSpec createColorSpaceFromObject(NamedObject name) {
        // A name whose type code is not one of the four device cases throws, because a bare name
        // carries no parameters for the other families.
        return createDeviceColorSpace(ColorSpaceTypes.getColorSpaceType(name));
    }

    /** The colour space of an array whose first element names the family; name is reported as its name. */
    public static CryptFilterSpec createColorSpace(SequenceNode array, NamedObject name) {
        int type = ColorSpaceTypes.getColorSpaceType(array.getNodeAt(0).asName());
        switch (type) {
            case ColorSpaceTypes.CAL_GRAY:
                return new FixedWidthNode(array, name);
            case ColorSpaceTypes.CAL_RGB:
                return new CompactElementNode(array, name);
            case ColorSpaceTypes.LAB:
                return new StdCryptFilter(array, name);
            case ColorSpaceTypes.ICC_BASED:
                // This is the only family given a single element, the stream at index 1, rather
                // than the whole array, so the array must hold at least two elements.
                return new IccBasedColorSpace(array.getNodeAt(1).asStream(), name);
            case ColorSpaceTypes.INDEXED:
                return new GrayColorStrategy(array, name);
            case ColorSpaceTypes.PATTERN:
                // In array form a Pattern space receives the array, which can name an underlying
                // space, unlike the parameterless Pattern built for code 512.
                return new Rc4CryptFilter(array, name);
            case ColorSpaceTypes.SEPARATION:
                return new SimpleElementNode(array, name);
            case ColorSpaceTypes.DEVICE_N:
                return new NamedAttributeNode(array, name);
            default:
                // [/DeviceRGB] and the like: a device space written as a one-element array
                return createDeviceColorSpace(type);
        }
    }
}
