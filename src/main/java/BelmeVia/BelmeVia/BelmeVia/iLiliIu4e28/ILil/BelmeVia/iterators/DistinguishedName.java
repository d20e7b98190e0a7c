package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.runtime.core.system.security.cryptography.AsnEncodedData;
import app.forms.dotnet.runtime.system.crypto.Oid;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.X500NameStrings;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Holds an X.500 distinguished name.
 */
public final class DistinguishedName extends AsnEncodedData {
	/** The formatted distinguished name text. */
	private String formattedName;

	/**
	 * Creates a distinguished name from ASN.1 DER-encoded bytes.
	 *
	 * @param encodedDistinguishedName ASN.1 DER-encoded distinguished name bytes.
	 */
	public DistinguishedName(final byte[] encodedDistinguishedName) {
		if (encodedDistinguishedName == null) {
			throw new ArgumentNullException("encodedDistinguishedName");
		}

		setOid(new Oid());
		setRawData(encodedDistinguishedName);
		if (encodedDistinguishedName.length > 0) {
			formatName();
		} else {
			formattedName = StringUtils2.EMPTY;
		}
	}

	/**
	 * Compares two distinguished names, ignoring case and collapsing whitespace in the values.
	 *
	 * @param expected The expected distinguished name.
	 * @param actual The actual distinguished name.
	 * @return <code>true</code> when the names are equivalent.
	 */
	public static boolean equivalent(final DistinguishedName expected, final DistinguishedName actual) {
		if (expected == null) {
			return actual == null;
		}
		if (actual == null) {
			return false;
		}

		// Tokens are split on the line separator that flag 320 places between name parts.
		final String[] separators = { FolderLocator.getLineSeparator() };
		// 320: one name part per line, values not quoted
		final String[] expectedTokens = StringUtils2.splitAnyCount(
				expected.formatFlags(320),
				separators,
				1);
		final String[] actualTokens = StringUtils2.splitAnyCount(
				actual.formatFlags(320),
				separators,
				1);
		// A different number of name parts means the names are not equivalent, so the per-part
		// comparison never runs past either array.
		if (expectedTokens.length != actualTokens.length) {
			return false;
		}

		for (int index = 0; index < expectedTokens.length; index++) {
			if (!StringUtils2.equalsSafe(
					canonicalizeValue(expectedTokens[index]),
					canonicalizeValue(actualTokens[index]))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Data shorter than three bytes yields an empty name rather than being parsed.
	 */
	private void formatName() {
		formattedName = getRawData() == null || getRawData().length < 3 ? StringUtils2.EMPTY :
				X500NameStrings.formatWithSeparator(new DerValue(getRawData()), true, ", ", true);
	}

	private static String canonicalizeValue(final String value) {
		// The value begins one past the first '='. With no '=' the index is -1, so the separator
		// is 0 and the whole token is treated as the value with an empty prefix.
		final int separator = StringUtils2.indexOfChar(value, '=') + 1;
		boolean insideWhiteSpace = false;
		final TextBuilder builder =
				new TextBuilder(StringUtils2.substringRange(value, 0, separator));

		int index = separator;
		// Leading whitespace after '=' is skipped, so "CN=  a" and "CN=a" canonicalize alike.
		while (index < value.length() && CharCategory.isWhiteSpaceAt(value, index)) {
			index++;
		}

		final String trimmedValue = StringUtils2.trimEndChars(value);
		// The loop bound is the end-trimmed length, so trailing whitespace is dropped. The start
		// index still counts from the untrimmed value, which has the same prefix.
		while (index < trimmedValue.length()) {
			// Runs of whitespace are reduced to their first character
			if (!insideWhiteSpace || !(insideWhiteSpace =
					CharCategory.isWhiteSpaceAt(trimmedValue, index))) {
				if (CharCategory.isWhiteSpaceAt(trimmedValue, index)) {
					insideWhiteSpace = true;
				}

				// Characters are upper-cased so that the comparison ignores case; the attribute
				// prefix copied before the loop keeps its original case.
				builder.appendObject(CharCategory.toUpperCase(trimmedValue.charAt(index)));
			}

			index++;
		}

		return builder.toString();
	}

	/**
	 * Formats the distinguished name using the supplied formatting flags.
	 *
	 * @param flags Distinguished-name formatting flags.
	 * @return The formatted distinguished name.
	 */
	public final String formatFlags(final int flags) {
		// 0x71f1 covers every recognised flag bit
		if (flags != 0 && (flags & 0x71f1) == 0) {
			throw new ArgumentException("flag");
		}

		if (getRawData().length == 0) {
			return StringUtils2.EMPTY;
		}

		// Bit 0x1 reverses the order of the name parts.
		final boolean reverse = (flags & 0x1) != 0;
		// Bit 0x40 turns quoting off, so values are quoted unless it is set.
		final boolean quote = (flags & 0x40) == 0;
		final String separator;
		// The ';' separator wins over the others when several separator bits are set. The line
		// separator applies only with 0x100 and without 0x80.
		if ((flags & 0x10) != 0) {
			separator = "; ";
		} else if ((flags & 0x80) == 0 &&
				(flags & 0x100) != 0) {
			separator = FolderLocator.getLineSeparator();
		} else {
			separator = ", ";
		}
		return X500NameStrings.formatWithSeparator(new DerValue(getRawData()), reverse, separator, quote);
	}

	/**
	 * Formats the distinguished name, either one name part per line or comma separated.
	 *
	 * @param normalize Indicates whether to put each name part on its own line.
	 * @return The formatted distinguished name.
	 */
	public final String formatNormalized(final boolean normalize) {
		if (normalize) {
			final String name = formatFlags(256);
			// A non-empty multi-line name gets a trailing line separator so that every part ends
			// with one.
			return name.length() > 0 ?
					StringUtils2.concatAll(name, FolderLocator.getLineSeparator()) :
					name;
		} else {
			return formatFlags(128);
		}
	}
}
