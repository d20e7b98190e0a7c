/*
 * Renders a DER-encoded X.500 distinguished name as readable text. The name is a sequence of
 * relative distinguished name sets, and each attribute in a set has its OID as child 0 and its
 * value as child 1. appendAttribute turns one set into "LABEL=value" pieces. The public methods
 * walk the sets forwards or backwards and join them with a separator. Labels come from matching
 * OID content bytes against the static tables.
 */
package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.core.util.base.StringIndex;
import app.forms.core.common.security.crypto.pkcs.impl.Asn1Converter;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

public final class X500NameStrings {

	/**
	 * Raw OID content bytes, compared with DerValue.matches; each table selects one fixed label in
	 * appendAttribute.
	 */
	private static byte[] countryOid = {(byte) 0x55, (byte) 0x04,
			(byte) 0x06,};
	private static byte[] organizationOid = {(byte) 0x55,
			(byte) 0x04, (byte) 0x0A,};
	private static byte[] organizationalUnitOid = {(byte) 0x55,
			(byte) 0x04, (byte) 0x0B,};
	private static byte[] commonNameOid = {(byte) 0x55,
			(byte) 0x04, (byte) 0x03,};
	private static byte[] localityOid = {(byte) 0x55,
			(byte) 0x04, (byte) 0x07,};
	private static byte[] stateOid = {(byte) 0x55,
			(byte) 0x04, (byte) 0x08,};
	private static byte[] streetOid = {(byte) 0x55,
			(byte) 0x04, (byte) 0x09,};
	private static byte[] domainComponentOid = {(byte) 0x09,
			(byte) 0x92, (byte) 0x26, (byte) 0x89, (byte) 0x93, (byte) 0xF2,
			(byte) 0x2C, (byte) 0x64, (byte) 0x01, (byte) 0x19,};
	private static byte[] userIdOid = {(byte) 0x09, (byte) 0x92,
			(byte) 0x26, (byte) 0x89, (byte) 0x93, (byte) 0xF2, (byte) 0x2C,
			(byte) 0x64, (byte) 0x01, (byte) 0x01,};
	private static byte[] emailOid = {(byte) 0x2A, (byte) 0x86,
			(byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01,
			(byte) 0x09, (byte) 0x01,};
	private static byte[] dnQualifierOid = {(byte) 0x55,
			(byte) 0x04, (byte) 0x2E,};
	private static byte[] titleOid = {(byte) 0x55, (byte) 0x04,
			(byte) 0x0C,};
	private static byte[] surnameOid = {(byte) 0x55, (byte) 0x04,
			(byte) 0x04,};
	private static byte[] givenNameOid = {(byte) 0x55, (byte) 0x04,
			(byte) 0x2A,};
	private static byte[] initialsOid = {(byte) 0x55, (byte) 0x04,
			(byte) 0x2B,};

	private static final StringIndex dnKeywords = new StringIndex("C",
			"O", "OU", "CN", "L", "S", "ST", "E", "DC", "UID", "DNQUALIFIER",
			"T", "SN", "G", "I");

	/**
	 * Appends every attribute of one set, joined with ", ". An attribute lacking a value or an OID
	 * child is skipped and writes nothing.
	 */
	private static void appendAttribute(TextBuilder sb, DerValue rdn,
			boolean escape) {
		for (int i = 0; i < rdn.size(); i++) {
			DerValue attr = rdn.getChild(i);
			DerValue value = attr.getChild(1);
			if (value != null) {
				DerValue oid = attr.getChild(0);
				if (oid != null) {
					String prefix;
					if (oid.matches(countryOid)) {
						prefix = "C=";
					} else if (oid.matches(organizationOid)) {
						prefix = "O=";
					} else if (oid.matches(organizationalUnitOid)) {
						prefix = "OU=";
					} else if (oid.matches(commonNameOid)) {
						prefix = "CN=";
					} else if (oid.matches(localityOid)) {
						prefix = "L=";
					} else if (oid.matches(stateOid)) {
						prefix = "S=";
					} else if (oid.matches(streetOid)) {
						prefix = "STREET=";
					} else if (oid.matches(domainComponentOid)) {
						prefix = "DC=";
					} else if (oid.matches(userIdOid)) {
						prefix = "UID=";
					} else if (oid.matches(emailOid)) {
						prefix = "E=";
					} else if (oid.matches(dnQualifierOid)) {
						prefix = "dnQualifier=";
					} else if (oid.matches(titleOid)) {
						prefix = "T=";
					} else if (oid.matches(surnameOid)) {
						prefix = "SN=";
					} else if (oid.matches(givenNameOid)) {
						prefix = "G=";
					} else if (oid.matches(initialsOid)) {
						prefix = "I=";
					} else {
						sb.appendString("OID.");
						sb.appendString(Asn1Converter.oidToString(oid));
						prefix = "=";
					}
					sb.appendString(prefix);
					String text;
					if (value.getTag() == 30) {
						// BMPString: only the low byte of each two-byte unit is kept
						TextBuilder bmp = new TextBuilder();
						// Starting at k = 1 reads the second byte of each unit: content bytes 00
						// 41 00 42 append 0x41 and 0x42, giving "AB". These values are never
						// quoted, even when escape is true.
						for (int k = 1; k < value.getBytes().length; k += 2) {
							bmp.appendObject((char) value.getBytes()[k]);
						}
						text = bmp.toString();
					} else {
						if (value.getTag() == 20) {
							text = Encoding.getUtf8Encoding().getString(value.getBytes());
						} else {
							text = Encoding.getUtf8Encoding().getString(value.getBytes());
						}
						char[] specialChars = new char[]{',', '+', '"', '\\', '<',
								'>', ';'};
						// Quoting applies when a special character is reported at a position above
						// zero, or when the text starts or ends with a space; "Acme, Inc" becomes
						// "\"Acme, Inc\"".
						if (escape && (StringUtils2.indexOfAnyRange(text,
								specialChars, 0, text.length()) > 0
								|| StringUtils2.endsWith(text, " ")
								|| StringUtils2.startsWith(text, " "))) {
							text = StringUtils2.concat("\"", text,
									"\"");
						}
					}
					sb.appendString(text);
					// Attributes within one set are always joined with ", ", whatever separator
					// the caller passed.
					if (i < rdn.size() - 1) {
						sb.appendString(", ");
					}
				}
			}
		}
	}

	/**
	 * Keeps the stored order, puts ", " between sets and turns escaping on, matching
	 * formatWithSeparator(name, false, ", ", true).
	 */
	public static String formatName(DerValue name) {
		TextBuilder sb = new TextBuilder();
		for (int i = 0; i < name.size(); i++) {
			appendAttribute(sb, name.getChild(i), true);
			if (i < name.size() - 1) {
				sb.appendString(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * With reverse true, sets are visited from last to first, so a three-set name is emitted as
	 * set 2, set 1, set 0. The separator goes only between neighbours, never at either end. The
	 * escape flag is passed through to control quoting.
	 */
	public static String formatWithSeparator(DerValue name, boolean reverse,
			String separator, boolean escape) {
		TextBuilder sb = new TextBuilder();
		if (reverse) {
			for (int i = name.size() - 1; i >= 0; i--) {
				appendAttribute(sb, name.getChild(i), escape);
				if (i > 0) {
					sb.appendString(separator);
				}
			}
		} else {
			for (int i = 0; i < name.size(); i++) {
				appendAttribute(sb, name.getChild(i), escape);
				if (i < name.size() - 1) {
					sb.appendString(separator);
				}
			}
		}
		return sb.toString();
	}
}
