package pdf.engine.core.model.types;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;

/**
 * The type codes of the PDF colour-space families, the values the colour spaces report from
 * getBufferSize, and the lookup from a colour-space name (full or inline-image abbreviation).
 */
public final class ColorSpaceTypes {
    /**
     * Each code is a single distinct bit; 8 is skipped.
     */
    public static final int DEVICE_GRAY = 1;
    public static final int DEVICE_RGB = 2;
    public static final int DEVICE_CMYK = 4;
    public static final int CAL_GRAY = 16;
    public static final int CAL_RGB = 32;
    public static final int LAB = 64;
    public static final int ICC_BASED = 128;
    public static final int INDEXED = 256;
    public static final int PATTERN = 512;
    public static final int SEPARATION = 1024;
    public static final int DEVICE_N = 2048;
    /** Returned for a name that is not a colour-space family. */
    public static final int UNKNOWN = 4096;

    private ColorSpaceTypes() {
    }

    public static int getColorSpaceType(NamedObject name) {
        // A null name or null text gives UNKNOWN rather than throwing.
        if (name == null || name.getName() == null) {
            return UNKNOWN;
        }
        switch (name.getName()) {
            case "DeviceGray":
            case "G":
                return DEVICE_GRAY;
            case "DeviceRGB":
            case "RGB":
                return DEVICE_RGB;
            case "DeviceCMYK":
            case "CMYK":
                return DEVICE_CMYK;
            case "CalGray":
                return CAL_GRAY;
            case "CalRGB":
                return CAL_RGB;
            case "Lab":
                return LAB;
            case "ICCBased":
                return ICC_BASED;
            case "Indexed":
            case "I":
                return INDEXED;
            // Pattern has no abbreviation here.
            case "Pattern":
                return PATTERN;
            case "Separation":
                return SEPARATION;
            case "DeviceN":
                return DEVICE_N;
            default:
                return UNKNOWN;
        }
    }
}
