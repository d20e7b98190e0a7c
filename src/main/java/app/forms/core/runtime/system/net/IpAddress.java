package app.forms.core.runtime.system.net;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.Ipv6Address;
import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Holds either an IPv4 value (version 2) or eight IPv6 words (version 23); fields for the other
 * family stay unset.
 */
@app.forms.imaging.core.Annotation2
public class IpAddress {
	/**
	 * The IPv4 address 0.0.0.0.
	 */
	public static final IpAddress IPV4_ANY = new IpAddress(app.forms.core.common.lang.base.types.Conversions.toLong(Integer.valueOf(0), 9));

	/**
	 * The IPv4 address 255.255.255.255.
	 */
	public static final IpAddress IPV4_BROADCAST = fromString("255.255.255.255");

	/**
	 * The IPv4 loopback address 127.0.0.1.
	 */
	public static final IpAddress IPV4_LOOPBACK = fromString("127.0.0.1");

	/**
	 * The IPv4 address 255.255.255.255.
	 */
	public static final IpAddress IPV4_LIMITED_BROADCAST = fromString("255.255.255.255");

	/**
	 * The IPv6 address "::".
	 */
	public static final IpAddress IPV6_ANY = parseIpv6("::");

	/**
	 * The IPv6 loopback address "::1".
	 */
	public static final IpAddress IPV6_LOOPBACK = parseIpv6("::1");

	/**
	 * The IPv6 address "::".
	 */
	public static final IpAddress IPV6_UNSPECIFIED = parseIpv6("::");

	/**
	 * The 64-bit value of the address.
	 */
	private long value;

	/**
	 * The array of 16-bit values of the address.
	 */
	private int[] words;

	/**
	 * The address family: 2 for IPv4, 23 for IPv6.
	 */
	private int version;

	/**
	 * The IPv6 scope identifier.
	 */
	private long scopeId;

	public IpAddress(long value) {
		this.value = value;
		this.version = 2;
	}

	/**
	 * The words array is adopted and rewritten in place, so the caller's array changes too.
	 */
	IpAddress(int[] words, long scopeId) {
		this.words = words;
		// Each word is byte-swapped as it is stored, so words holds the network-order form of the
		// parsed values.
		for (int i = 0; i < 8; i++) {
			this.words[i] = app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(shortToNetwork(app.forms.core.common.lang.base.types.Conversions.toShort(this.words[i], 8)), 7);
		}

		this.version = 23;
		this.scopeId = scopeId;
	}

	public static short shortToNetwork(short value) {
		return swapShortBytes(value);
	}

	/**
	 * Parses the specified IPv4 address string.
	 *
	 * @param ipString
	 * The IPv4 string.
	 * 
	 * @return null if the format is invalid.
	 */
	private static IpAddress parseIpv4(String ipString) {
        // Text after the first space is checked and then dropped; only its last dot-separated
        // piece must be non-empty and made of valid characters.
        int pos = app.forms.common.runtime.interop.system.core.StringUtils2.indexOfChar(ipString, ' ');
		if (pos != -1) {
            String[] substrs = app.forms.common.runtime.interop.system.core.StringUtils2.splitByChars(app.forms.common.runtime.interop.system.core.StringUtils2.substringFrom(ipString, pos + 1), '.');
            if (substrs.length > 0) {
                String substr = substrs[substrs.length - 1];
                if (substr.length() == 0) {
                    return null;
                }

                for (int i = 0; i < substr.length(); ++i) {
                    if (!app.forms.common.runtime.interop.system.core.Uri2.isHexDigit(substr.charAt(i))) {
                        return null;
                    }
                }
            }

			ipString = app.forms.common.runtime.interop.system.core.StringUtils2.substringRange(ipString, 0, pos);
		}

        // An empty string or a trailing dot is rejected before splitting, so "1.2.3." fails.
        if ((ipString.length() == 0) || (ipString.charAt(ipString.length() - 1) == '.')) {
			return null;
		}

        String[] substrs = app.forms.common.runtime.interop.system.core.StringUtils2.splitByChars(ipString, '.');
		// Fewer than four parts are allowed; the last part then fills the remaining low octets.
		if (substrs.length > 4) {
			return null;
		}

		try {
			long ip = app.forms.core.common.lang.base.types.Conversions.toLong(Integer.valueOf(0), 9);
			long n = app.forms.core.common.lang.base.types.Conversions.toLong(Integer.valueOf(0), 9);
			for (int i = 0; i < substrs.length; i ++) {
				String substr = substrs[i];
				// Hex parts take only one or two digits after "0x", so each is at most 0xFF.
				if ((substr.length() >= 3) && (substr.length() <= 4) && (substr.charAt(0) == '0') && ((substr.charAt(1) == 'x') || (substr.charAt(1) == 'X'))) {
					if (substr.length() == 3) {
						n = app.forms.core.common.lang.base.types.Conversions.toLong(app.forms.core.common.lang.base.types.Conversions.toByte(Integer.valueOf(app.forms.common.runtime.interop.system.core.Uri2.hexValue(substr.charAt(2))), 9), 6);
					} else {
						n = app.forms.core.common.lang.base.types.Conversions.toLong(app.forms.core.common.lang.base.types.Conversions.toByte(Integer.valueOf((app.forms.common.runtime.interop.system.core.Uri2.hexValue(substr.charAt(2)) << 4) | app.forms.common.runtime.interop.system.core.Uri2.hexValue(substr.charAt(3))), 9), 6);
					}
				} else {
					if (substr.length() == 0) {
						return null;
					} else if (substr.charAt(0) == '0') {
						n = app.forms.core.common.lang.base.types.Conversions.toLong(Integer.valueOf(0), 9);
						for (int j = 1; j < substr.length(); ++j) {
							if (('0' > substr.charAt(j)) || (substr.charAt(j) > '7')) {
								return null;
							}
							n = ((n << 3) + app.forms.core.common.lang.base.types.Conversions.toLong(substr.charAt(j), 4)) - app.forms.core.common.lang.base.types.Conversions.toLong('0', 4);
						}
					} else {// decimal number
						long[] holder = {n};
						boolean status = app.forms.common.runtime.interop.system.core.TickUtils.tryParseExact(substr, 0, null, holder);
						n = holder[0];
						if (!status) {
							return null;
						}
					}
				}

				if (i == substrs.length - 1) {
					// A last part at index i may span 4 - i octets: at index 1 it must be below
					// 256 << 16, so "10.65535" passes.
					if (i != 0 && n >= 256 << ((3 - i) << 3)) {
						return null;
					}
					// A single-part address is capped here, not by the octet check above.
					if (n > 17179869182L) {
						return null;
					}
					// the last part fills the remaining low-order octets
					i = 3;
				} else {
					if (n >= 256L) {
						return null;
					}
				}

				// Octets are placed from byte i downward, so the leftmost part lands in the lowest
				// byte; "1.2" puts 1 in byte 0 and 2 in byte 3.
				int j = 0;
				while (n > 0L) {
					ip |= (n & app.forms.core.common.lang.base.types.Conversions.toLong(255, 9)) << ((i - j) << 3);
					n /= app.forms.core.common.lang.base.types.Conversions.toLong(256, 9);
					j ++;
				}
			}

			return new IpAddress(ip);
		} catch (RuntimeException ex) {
			return null;
		}
	}

	/**
	 * Converts from the specified string to an IP address.
	 *
	 * @param ipString
	 * A string that contains an IP address in dotted-quad notation for IPv4
	 * and in colon-hexadecimal notation for IPv6.
	 * 
	 * @return The equivalent to the IP address contained in <i>ipString</i>.
	 * 
	 * @see #tryFromString
	 */
	public static IpAddress fromString(String ipString) {
		// Throws a FormatException instead of returning null when neither family parses.
		IpAddress[] holder = { null };
		boolean val = tryParse(ipString, holder);
		IpAddress address = holder[0];
		if (!val) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.FormatException("An invalid IP address was specified.");
		}

		return address;
	}

	/**
	 * Determines if the IP address is valid, and if it is, converts from the
	 * string representation to an IpAddress instance.
	 *
	 * @param ipString
	 * The string to convert to an IpAddress instance.
	 * 
	 * @param holder
	 * If the value was converted successfully, its first element receives an
	 * IpAddress instance that holds the value of <i>ipString</i>.
	 * 
	 * @return true if <i>ipString</i> was converted successfully; otherwise,
	 * false.
	 * 
	 * @see #fromString
	 */
	public static boolean tryParse(String ipString, IpAddress[] holder) {
		// A null string throws, while an unparsable one only returns false.
		if (ipString == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("ipString");
		}

		// IPv4 is tried first, so a string both parsers accept becomes IPv4; holder[0] is left
		// null on failure.
		return ((holder[0] = parseIpv4(ipString)) != null) || ((holder[0] = parseIpv6(ipString)) != null);
	}

	/**
	 * Determines if the specified IP address is a loopback adapter.
	 *
	 * @param address
	 * The IP address to check.
	 * 
	 * @return true if the specified IP address is a loopback address,
	 * otherwise false.
	 */
	public static boolean isLoopback(IpAddress address) {
		// Any 127.x.x.x address counts, since only the first octet (the low byte) is tested.
		if (address.version == 2) {
			return (address.value & app.forms.core.common.lang.base.types.Conversions.toLong(Integer.valueOf(0xFF), 9)) == 0x7F;
		} else {
			// The first six words must be zero; word 6 is not checked, and word 7 must be 1 after
			// swapping back to host order.
			for (int i = 0; i < 6; i ++) {
				if (app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(Integer.valueOf(address.words[i]), 8) != 0) {
					return (false);
				}
			}

			return (shortFromNetwork(app.forms.core.common.lang.base.types.Conversions.toShort(Integer.valueOf(address.words[7]), 8)) == 1);
		}
	}

	private static IpAddress parseIpv6(String ipString) {
        Ipv6Address[] holder = { null };
		boolean val = Ipv6Address.tryParse(ipString, holder);
		Ipv6Address codec = holder[0];
		return (val) ?
			new IpAddress(codec.getGroups(), codec.getScopeId()) :
			null;
	}

	/**
	 * Converts the specified 16-bit host order value to a 16-bit network order
	 * value.
	 *
	 * @param value
	 * The 16-bit host order value to convert.
	 * 
	 * @return The 16-bit network order value converted from a host order value.
	 */
	public static short shortFromNetwork(short value) {
		return (swapShortBytes(value));
	}

	/**
	 * Converts the specified 32-bit host order value to a 32-bit network order
	 * value.
	 *
	 * @param value
	 * The 32-bit host order value to convert.
	 * 
	 * @return The 32-bit network order value converted from a host order value.
	 */
	public static int intToNetwork(int value) {
		return (swapIntBytes(value));
	}

	private static short swapShortBytes(short value) {
		// Masking after the shifts keeps sign extension from leaking into the result, so 0x80FF
		// becomes 0xFF80 rather than a negative mix.
		return (short)(((value << 8) & 0xFF00) | ((value >> 8) & 0xFF));
	}

	private static int swapIntBytes(int value) {
		// The unsigned shift keeps the top byte from sign-extending into the lower bytes.
		return ((value << 24) | ((value >>> 24) | ((value >> 8) & 0xFF00) | ((value << 8) & 0xFF0000)));
	}

	/**
	 * Converts the IP address to a long integer value.
	 *
	 * @return A long integer value equivalent to the address contained in the
	 * IpAdress instance.
	 */
	@Deprecated
	public long toLong() {
		// Only IPv4 addresses have a single long value.
		if (this.version != 2) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException("The attempted operation is not supported for the type of object referenced");
		}

		return this.value;
	}

	/**
	 * Converts the IpAdress instance to an array of octets (unsigned bytes).
	 *
	 * @return An array of unsigned bytes equivalent to the address contained in
	 * the IpAdress instance.
	 */
	public byte[] toBytes() {
		if (this.version == 23) {
			// Two bytes per 16-bit word, so 16 bytes for IPv6.
			byte[] buffer = new byte[this.words.length << 1];
			short[] shorts = new short[this.words.length];
			for (int i = 0; i < shorts.length; i++) {
				shorts[i] = (short) this.words[i];
			}
			app.forms.common.runtime.interop.system.core.ArrayCopier.copyArray(
					app.forms.common.runtime.interop.system.core.ArrayBase.asArray(shorts), 0,
					app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer), 0,
					buffer.length);
			return buffer;
		}

		return (new byte[] {
				app.forms.core.common.lang.base.types.Conversions.toByte(value & app.forms.core.common.lang.base.types.Conversions.toLong(0xFF, 9), 11),
				app.forms.core.common.lang.base.types.Conversions.toByte((value >> 8) & app.forms.core.common.lang.base.types.Conversions.toLong(0xFF, 9), 11),
				app.forms.core.common.lang.base.types.Conversions.toByte((value >> 16) & app.forms.core.common.lang.base.types.Conversions.toLong(0xFF, 9), 11),
				app.forms.core.common.lang.base.types.Conversions.toByte(value >> 24, 11)
		});
	}

	/**
	 * Gets value of the address.
	 */
	final long getValue() {
		return (this.value);
	}

	/**
	 * Gets the address family.
	 *
	 * @return 2 for IPv4, 23 for IPv6.
	 */
	public int getVersion() {
		return (this.version);
	}

	@Override
	public boolean equals(Object o) {
		IpAddress address = app.forms.core.common.lang.base.types.Conversions.castNullable(o, IpAddress.class);
		if (address != null) {
			// Addresses of different families are never equal, even for IPv4-mapped IPv6 forms.
			if (this.getVersion() != address.getVersion()) {
				return false;
			}

			if (this.getVersion() == 2) {
				return this.value == address.value;
			}

			int[] words = address.words;
			// Scope ids are not compared, so addresses that differ only by scope are equal.
			for (int i = 0; i < 8; i++) {
				if (app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(Integer.valueOf(this.words[i]), 8) != app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(Integer.valueOf(words[i]), 8)) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.version == 2) {
			return app.forms.core.common.lang.base.types.Conversions.toInt(this.value, 11);
		} else {
			int h0 = (app.forms.core.common.lang.base.types.Conversions.toInt(this.words[0], 8) << 16) + app.forms.core.common.lang.base.types.Conversions.toInt(this.words[1], 8);
			int h1 = (app.forms.core.common.lang.base.types.Conversions.toInt(this.words[2], 8) << 16) + app.forms.core.common.lang.base.types.Conversions.toInt(this.words[3], 8);
			int h2 = (app.forms.core.common.lang.base.types.Conversions.toInt(this.words[4], 8) << 16) + app.forms.core.common.lang.base.types.Conversions.toInt(this.words[5], 8);
			int h3 = (app.forms.core.common.lang.base.types.Conversions.toInt(this.words[6], 8) << 16) + app.forms.core.common.lang.base.types.Conversions.toInt(this.words[7], 8);

			// Rotating each 32-bit pair by a different amount keeps equal word pairs from
			// cancelling out under XOR.
			return h0 ^ ((h1 >> 19) | (h1 << 13)) ^ ((h2 << 26) | (h2 >> 6)) ^ ((h3 << 7) | (h3 >> 25));
		}
	}

	/**
	 * Gets the scope identifier of an IPv6 address.
	 *
	 * @return A long integer value that specifies the scope identifier of the
	 * address.
	 */
	public long getScopeId() {
		if (this.version != 23) {
			// Asking an IPv4 address for its scope id always throws.
			throw new app.forms.core.internal.platform.compat.system.runtime.interop.UnspecifiedSchemaException(10045);
		}

		return this.scopeId;
	}

	/**
	 * Converts the IpAddress instance to its equivalent string
	 * representation.
	 *
	 * @return A string that contains the IP address in normal dotted-quad
	 * notation for IPv4 and in colon-hexadecimal notation for IPv6.
	 */
	@Override
	public String toString() {
		if (this.version == 2) {
			long value = this.value;
			return app.forms.common.runtime.interop.system.core.StringUtils2.concatAll(
				app.forms.common.runtime.interop.system.core.TickUtils.formatDefault(value & app.forms.core.common.lang.base.types.Conversions.toLong(0xFF, 9)), ".",
				app.forms.common.runtime.interop.system.core.TickUtils.formatDefault((value >> 8) & app.forms.core.common.lang.base.types.Conversions.toLong(0xFF, 9)), ".",
				app.forms.common.runtime.interop.system.core.TickUtils.formatDefault((value >> 16) & app.forms.core.common.lang.base.types.Conversions.toLong(0xFF, 9)), ".",
				app.forms.common.runtime.interop.system.core.TickUtils.formatDefault((value >> 24) & app.forms.core.common.lang.base.types.Conversions.toLong(0xFF, 9)));
		} else {
            int[] words;
			// A copy is swapped back to host order so the stored words stay unchanged.
			words = app.forms.core.common.lang.base.types.Conversions.castNullable(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(this.words).copy(), int[].class);
			for (int i = 0; i < words.length; i++) {
				words[i] = app.forms.core.common.lang.base.types.Conversions.toUnsignedShort(shortFromNetwork(app.forms.core.common.lang.base.types.Conversions.toShort(words[i], 8)), 7);
			}

            Ipv6Address codec = new Ipv6Address(words);
			codec.setScopeId(this.getScopeId());
			return codec.toString();
		}
	}
}
