package app.forms.runtime.core.system;

import app.forms.runtime.compat.core.text.numbers.ByteParser2;
import app.forms.runtime.compat.core.text.numbers.NumberFormatter;
import app.forms.core.net.compat.system.globalization.DecimalSymbols;

/**
 * Byte formatting and parsing helpers; overloads without a provider use the current
 * DecimalSymbols.
 */
public final class Bytes
{
	public static String formatByte( byte self)
	{
        return NumberFormatter.formatByte( null, self, DecimalSymbols.getCurrent());
	}

   public static byte parseByte(String s, int style, FormatProvider fp) {
        return ByteParser2.parse(s, style, fp);
    }

    public static byte parseByte(String s, FormatProvider fp) {
        return ByteParser2.parse(s, fp);
    }

    public static String formatByte(byte self, String format) {
        return NumberFormatter.formatByte( format, self, DecimalSymbols.getCurrent());

    }

    public static String formatByte(byte self, FormatProvider fp) {
        return NumberFormatter.formatByte( null, self, fp);

    }

    public static String formatByte(byte self, String format, FormatProvider fp) {
        return NumberFormatter.formatByte( format, self, fp );
    }
        }
