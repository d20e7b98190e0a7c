/*
 * Converts between DER values and plain values: ASN.1 time text to DateTime, int to and from
 * INTEGER content bytes, and dotted OID strings to and from their encoded form. All methods are
 * static and keep no state. Each one reads or fills a DerValue's content bytes. toInteger reads
 * back exactly what fromInteger writes.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.Hashes;
import app.forms.runtime.core.system.InvalidFormatException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converter
 */
public class Asn1Converter
{
	/**
		Converts ASN1 time to date
	*/

	public static app.forms.runtime.core.system.DateTime parseTime(DerValue time)
	{
                if (time == null)
		{
			throw new app.forms.runtime.core.system.ArgumentNullException("time");
		}

		// The content bytes are read as ASCII, and the string length alone chooses which layout is
		// parsed.
		String wtime = app.forms.runtime.compat.system.text.Encoding.getAscii().getString(time.getData());
		String format = null;
            switch (wtime.length())
		{
			case 11:
			{
				format = "yyMMddHHmmZ";
                    break;
			}
			case 13:
			{
				// Two-digit years of 50 and above go to the 1900s and the rest to the 2000s, so
				// "991231235959Z" becomes "19991231235959Z".
				wtime = (app.forms.runtime.core.system.Convert.ToInt16(wtime.substring(0, 2),
                            app.forms.core.net.compat.system.globalization.Asn1Object.getProvider()) >= 50 ? "19" : "20") + wtime;
				format = "yyyyMMddHHmmssZ";
                    break;
			}
			case 15:
			{
				format = "yyyyMMddHHmmssZ";
                    break;
			}
			case 17:
			{
				String cent = app.forms.runtime.core.system.Convert.ToInt16(wtime.substring(0, 2),
                            app.forms.core.net.compat.system.globalization.Asn1Object.getProvider()) < 50 ? "20" : "19";
                // The offset sign is swapped and a colon is inserted before parsing, so
                // "991231235959+0130" becomes "19991231235959-01:30" for the zzz pattern.
                char sign = wtime.charAt(12) == '+' ? '-' : '+';
				// With timezone
				wtime = StringUtils2.format("{0}{1}{2}{3}{4}:{5}{6}",
                        cent, wtime.substring(0, 12), sign, wtime.charAt(13),
                        wtime.charAt(14), wtime.charAt(15), wtime.charAt(16));
				format = "yyyyMMddHHmmsszzz";
                    break;
			}
		}

		return app.forms.runtime.core.system.DateTime.parseExact(wtime, new String[] {format}, app.forms.core.net.compat.system.globalization.Asn1Object.getProvider(), 16);
	}

	public static DerValue fromInteger(int value)
	{
		byte[] bits = app.forms.runtime.core.system.ByteConverter.intToBytes(value);
		// After the reversal, bits[0] is treated as the most significant byte. The loop counts
		// leading zero bytes, and the pos < bits.length test stops it at 4 when value is zero.
		ArrayUtils.reverseBytes(bits);
		int pos = 0;
		while (pos < bits.length && bits[pos] == 0)
		{
			pos++;
		}
		// If the first kept byte has its top bit set, one zero byte is kept so the value stays
		// positive. For example, 128 gives 00 00 00 80, so pos goes from 3 to 2 and the content is
		// 00 80.
		if (pos > 0 && pos < bits.length && (bits[pos] & 0x80) != 0)
		{
			pos--;
		}
		// Tag 2 is the ASN.1 INTEGER tag, the same tag toInteger requires.
		DerValue integer = new DerValue((byte) 2);
		if (pos != 0)
		{
			// A pos of 4 means value was zero, which is encoded as a single zero byte. Negative
			// values have pos 0 and keep all four bytes.
			if (pos != 4)
			{
				byte[] trimmed = new byte[4 - pos];
				app.forms.runtime.core.system.MemoryCopier.copy(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(bits), pos, app.forms.common.runtime.interop.system.core.ArrayBase.asArray(trimmed), 0, trimmed.length);
				bits = trimmed;
			}
			else
			{
				bits = new byte[1];
			}
		}

		integer.setContent(bits);
		return integer;
	}

	/**
	Create ASN1 object from string OID
	*/
	public static DerValue oidFromString(String oid)
	{
		DerValue result = null;
                if (oid == null)
		{
			throw new app.forms.runtime.core.system.ArgumentNullException("oid");
		}

                byte[] encoded = app.forms.dotnet.runtime.system.crypto.CryptoConfig.encodeOid(oid);

		result = new DerValue(encoded);
		return result;
	}

	public static String oidToString(DerValue asn1)
	{
                byte first, second;
		if (asn1 == null)
		{
			throw new app.forms.runtime.core.system.ArgumentNullException("asn1");
		}

		byte[] bits = asn1.getData();

		StringBuilder oid = new StringBuilder();
		// The first content byte packs the first two arcs as 40*X+Y, and quotients above 2 are
		// folded into arc 2. So 0x2A gives 1.2, and 120 gives 2.40.
		first = (byte)((((int)bits[0]) & 0xFF) / 40);
		second = (byte)((((int)bits[0]) & 0xFF) % 40);
		if ((first & 0xFF) > 2)
		{
			second = (byte)(((int)second) + ((byte)(((first & 0xFF) - 2) * 40)));
			first = 2;
		}

		oid.append(app.forms.runtime.core.system.Bytes.formatByte(first, app.forms.core.net.compat.system.globalization.Asn1Object.getProvider()));
		oid.append(".");
		oid.append(app.forms.runtime.core.system.Bytes.formatByte(second, app.forms.core.net.compat.system.globalization.Asn1Object.getProvider()));
		long bigValue = 0;
		// Later bytes are base-128 digits, and the 0x80 bit marks that more digits follow. For
		// example, 0x86 0x48 accumulates 6*128+72 = 840, which is appended before the accumulator
		// is reset.
		for (int i = 1; i < bits.length; i++)
		{
			bigValue = (bigValue << 7) | (long)(byte)(((bits[i] & 0xFF) & 0x7F));
			if (((bits[i] & 0xFF) & 0x80) != 0x80)
			{
				oid.append(".");
				oid.append(Hashes.format(bigValue, app.forms.core.net.compat.system.globalization.Asn1Object.getProvider()));
				bigValue = 0;
			}
		}

		return oid.toString();
	}

	public static int toInteger(DerValue value)
	{
		if (value == null)
		{
			throw new app.forms.runtime.core.system.ArgumentNullException("asn1");
		}

		if (value.getTag() != 2)
		{
			throw new InvalidFormatException("Only integer can be converted");
		}

		// Content bytes are read big-endian and unsigned, so 00 80 gives 128. Four bytes FF FF FF
		// FF wrap to -1, which matches fromInteger's output for negative values.
		int ret = 0;
		for(int i = 0; i < value.getData().length; i++)
		{
			ret <<= 8;
			ret += (value.getData()[i] & 0xff);
		}

		return ret;
	}
}
