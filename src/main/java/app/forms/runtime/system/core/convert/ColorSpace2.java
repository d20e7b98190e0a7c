package app.forms.runtime.system.core.convert;

/**
 * The port's DBNull: the one value that stands for a missing database value, the type of type
 * code 2 in ByteStream's conversions. It converts to an empty string.
 */
public final class ColorSpace2 {
    /**
     * The only instance: the constructor is private, so values compare with ==.
     */
    public static final ColorSpace2 VALUE = new ColorSpace2();

    private ColorSpace2() {
    }

    @Override
    public String toString() {
        return "";
    }
}
