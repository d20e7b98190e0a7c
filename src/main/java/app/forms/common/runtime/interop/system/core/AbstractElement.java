package app.forms.common.runtime.interop.system.core;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.lib.port.compat.system.util.UnsignedByteParser;

/**
 * C# unsigned 8-bit integer.
 *
 * Static helpers that treat a Java byte as a C# System.Byte.
 *
 */
public final class AbstractElement {

    /**
     * Gets unsigned representation of a byte value.
     *
     * @param value byte value.
     * @return unsigned equivalent of the value
     */
    public static int toUnsignedInt(byte value) {
        // Masking undoes sign extension, so the byte -1 gives 255 and (byte) 0x80 gives 128. The
        // result is always 0 to 255.
        return value & 0xFF;
    }

    /**
     * Converts the specified string to an 8-bit unsigned integer using the given
     * numeric argument and culture-specific formatting information.
     *
     * @param s The string to convert.
     * @param index numeric argument passed on to the parser.
     * @param provider An object that supplies culture-specific formatting information about s.
     * @return The 8-bit unsigned integer equivalent of s.
     */
    public static byte parseByteAt(String s, int index, ValueProvider provider){
        // s, index and provider are forwarded unchanged. This method adds no validation, and any
        // parse failure comes from UnsignedByteParser.
        return UnsignedByteParser.parseUnsignedByte(s, index, provider);
    }


    /**
     * Converts a specified string representation of a number to its  8-bit unsigned integer
     * equivalent using the specified culture-specific format information.
     *
     * @param s The string representation of a number.
     * @param provider An object that supplies culture-specific parsing information about s.
     * @return The  8-bit unsigned integer equivalent of s.
     */
    public static byte parseByte(String s, ValueProvider provider) {
        // Same as parseByteAt but with no numeric argument. Validation and failures are left to
        // UnsignedByteParser.
        return UnsignedByteParser.parseUnsignedByte(s, provider);
    }

    /**
     * Converts the numeric value of this instance to its equivalent
     * string representation using the specified format.
     *
     * @param instance value to format as a string.
     * @param format A numeric format string.
     * @return The  string representation of the value of this instance,
     * as specified by format.
     */
    public static String formatWithPrefix(byte instance, String format){
        // The caller chooses the format but not the culture. The invariant symbols keep the output
        // independent of the default locale.
        return NumberFormatting.formatByte(format, instance, FormatSymbols.getInvariant());
    }

    /**
     * Converts the numeric value of this instance to its equivalent
     * string representation using the specified culture-specific format information.
     *
     * @param instance value to format as a string.
     * @param provider profile which supplies culture-specific format information.
     * @return The  string representation of the value of this instance.
     */
    public static String formatWithOptions(byte instance, ValueProvider provider){
        // No format string is passed, and the caller's provider supplies the culture.
        return NumberFormatting.formatByte(null, instance, provider);
    }

    /**
     * Converts the numeric value of this instance to its equivalent string representation.
     *
     * @param instance value to format as a string.
     * @return The  string representation of the value of this instance.
     */
    public static String format(byte instance){
        // No format string and invariant symbols, so the output does not vary with locale.
        return NumberFormatting.formatByte(null, instance, FormatSymbols.getInvariant());
    }

    /**
     * Converts the numeric value of this instance to its equivalent string representation
     * using the specified format and culture-specific format information.
     *
     * @param instance value to format as a string.
     * @param format A numeric format string.
     * @param provider profile which supplies culture-specific format information.
     * @return The  string representation of the value of this instance,
     * as specified by format and provider.
     */
    public static String formatWithPrefixAndOptions(byte instance, String format, ValueProvider provider){
        // Both format and culture come from the caller; nothing is fixed here.
        return NumberFormatting.formatByte(format, instance, provider);
    }
}
