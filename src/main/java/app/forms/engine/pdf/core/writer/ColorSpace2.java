/*
 * Fixed set of PDF colour space descriptors, each pairing a name with a component count, reached
 * through static getters or by mapping a bitmap colour type. The mapping string given to the
 * constructor is not stored.
 */
package app.forms.engine.pdf.core.writer;

final class ColorSpace2 {
    private final String name;
    private final int components;
    private static final ColorSpace2 DEVICE_GRAY = new ColorSpace2("DeviceGray", "G", 1);
    private static final ColorSpace2 DEVICE_RGB = new ColorSpace2("DeviceRGB", "RGB", 3);

    static {
        // DeviceCMYK is created but never exposed.
        new ColorSpace2("DeviceCMYK", "CMYK", 4);
    }

    private static final ColorSpace2 INDEXED = new ColorSpace2("Indexed", "I", 1);
    /**
     * Pattern carries no components of its own, so getComponents returns 0 for it.
     */
    private static final ColorSpace2 PATTERN = new ColorSpace2("Pattern", app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY, 0);

    private ColorSpace2(final String name, final String mapping, final int components) {
        this.name = name;
        this.components = components;
    }

    static ColorSpace2 getIndexed() {
        return INDEXED;
    }

    static ColorSpace2 getDeviceGray() {
        return DEVICE_GRAY;
    }

    static ColorSpace2 getDeviceRgb() {
        return DEVICE_RGB;
    }

    static ColorSpace2 getPattern() {
        return PATTERN;
    }

    static ColorSpace2 fromType(final int type) {
        // Bitmap types map as 0 to DeviceRGB (3 components), 1 to Indexed (1 component) and 2 to
        // DeviceGray (1 component); any other type throws InvalidStateException.
        if (type == 0) return DEVICE_RGB;
        if (type == 1) return INDEXED;
        if (type == 2) return DEVICE_GRAY;
        throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException("Unknown bitmap color space.");
    }

    final String getName() {
        return name;
    }

    final int getComponents() {
        return components;
    }
}
