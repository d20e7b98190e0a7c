/*
 * Static, stateless byte helpers that delegate all work. The formatting overloads call
 * NumberFormatting.formatByte, passing a null format when none is given and
 * FormatSymbols.current() when no Resolver is given, so output follows whatever symbols are
 * current at call time. The parsing overloads hand the string, the optional style and the Resolver
 * straight to ByteParser2.parse. Exceptions and defaults therefore come from those callees.
 */
package app.forms.runtime.core.system;

import app.forms.runtime.compat.core.text.numbers.ByteParser2;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.lib.clr.system.globalization.FormatSymbols;

/**
 * Byte formatting and parsing helpers; overloads without a provider use the current
 * FormatSymbols.
 */
public final class Bytes
{
	public static String formatByte( byte self)
	{
        return NumberFormatting.formatByte( null, self, FormatSymbols.current());
	}

   public static byte parseByte(String s, int style, Resolver fp) {
        // The style value is not checked here; ByteParser2 interprets it.
        return ByteParser2.parse(s, style, fp);
    }

    public static byte parseByte(String s, Resolver fp) {
        return ByteParser2.parse(s, fp);
    }

    public static String formatByte(byte self, String format) {
        return NumberFormatting.formatByte( format, self, FormatSymbols.current());

    }

    public static String formatByte(byte self, Resolver fp) {
        return NumberFormatting.formatByte( null, self, fp);

    }

    public static String formatByte(byte self, String format, Resolver fp) {
        return NumberFormatting.formatByte( format, self, fp );
    }
        }
