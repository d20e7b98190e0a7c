/*
 * Sorts the children of a DER names value into five lists by their context-specific tag, turning
 * each child into a display string. The constructor does all of the decoding, and the getters and
 * toString only read the lists afterwards. A kind that never appears keeps a null list, which
 * reads as an empty array or as no output. Text-like names are decoded as ASCII, directory names
 * are formatted from their first child, and addresses become formatted bytes joined by a
 * separator.
 */
package app.forms.core.lib.security.pki.cert.asn1.x509.extensions;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import java.util.Iterator;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.Bytes;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.X500NameStrings;

final class GeneralNames {
	public GeneralNames(DerValue names) {
		// Each child is handled on its own, so entries within a list keep their input order.
		for (int i = 0; i < names.size(); ++i) {
			lib.shared.core.runtime.port.system.xml.NodeList2 target;
			String value;
			// context-specific GeneralName tags
			switch (names.getChild(i).getTag() & 0xff) {
				case 129 :
					if (this.rfc822Names == null) {
						this.rfc822Names = new lib.shared.core.runtime.port.system.xml.NodeList2();
					}

					target = this.rfc822Names;
					value = Encoding.getAscii().getString(names.getChild(i).getData());
					break;
				case 130 :
					if (this.dnsNames == null) {
						this.dnsNames = new lib.shared.core.runtime.port.system.xml.NodeList2();
					}

					target = this.dnsNames;
					value = Encoding.getAscii().getString(names.getChild(i).getData());
					break;
				case 132 :
				// Both tags go to directoryNames, and only the entry's first child is formatted,
				// so the name must sit one level inside the child.
				case 164 :
					if (this.directoryNames == null) {
						this.directoryNames = new lib.shared.core.runtime.port.system.xml.NodeList2();
					}

					target = this.directoryNames;
					value = X500NameStrings.formatName(names.getChild(i).getChild(0));
					break;
				case 134 :
					if (this.uris == null) {
						this.uris = new lib.shared.core.runtime.port.system.xml.NodeList2();
					}

					target = this.uris;
					value = Encoding.getAscii().getString(names.getChild(i).getData());
					break;
				// This case adds to ipAddresses itself and continues, which bypasses the shared
				// target.add at the end of the loop.
				case 135 :
					String separator;
					if (this.ipAddresses == null) {
						this.ipAddresses = new lib.shared.core.runtime.port.system.xml.NodeList2();
					}

					byte[] address = names.getChild(i).getData();
					// The separator depends only on the length. A 4-byte address gives four
					// formatted bytes joined by three dots, and a 16-byte address gives sixteen
					// bytes joined by fifteen colons.
					if (address.length == 4) {
						separator = ".";
					} else {
						separator = ":";
					}

					TextBuilder builder = new TextBuilder();

					for (int j = 0; j < address.length; ++j) {
						builder.appendString(Bytes.formatByte(address[j]));
						// The separator goes between bytes, never after the last one.
						if (j < address.length - 1) {
							builder.appendString(separator);
						}
					}

					this.ipAddresses.add(builder.toString());
					if (this.ipAddresses == null) {
						this.ipAddresses = new lib.shared.core.runtime.port.system.xml.NodeList2();
					}
					continue;
				// Any other tag is skipped without error and adds nothing.
				default:
					continue;
			}

			// Only the ASCII cases and the directory cases reach this line, and each of them has
			// set both target and value.
			target.add(value);
		}
	}

	/**
	 * The returned array is built by toStrings, so it is empty rather than null when no names of
	 * that kind were found.
	 */
	public final String[] getDNSNames() {
		return toStrings(this.dnsNames);
	}

	public final String[] getIPAddresses() {
		return toStrings(this.ipAddresses);
	}

	/**
	 * The names a list holds, in order; an empty array, never null, when the list is null.
	 */
	private static String[] toStrings(NodeList2 list) {
		if (list == null) {
			return new String[0];
		}
		String[] names = new String[list.size()];
		list.copyTo(ArrayBase.asArray(names), 0);
		return names;
	}

	/**
	 * Output follows a fixed kind order (RFC822, DNS, directory, URL, IP), not the input order,
	 * and each entry is followed by OperatingSystem.getOsName(). An instance with no recognised
	 * names yields an empty string.
	 */
	@Override
	public final String toString() {
		TextBuilder builder = new TextBuilder();
		if (this.rfc822Names != null) {
			Iterator rfc822Iterator = this.rfc822Names.iterator();

			while (rfc822Iterator.hasNext()) {
				String name = (String)rfc822Iterator.next();
				builder.appendString("RFC822 Name=");
				builder.appendString(name);
				builder.appendString(OperatingSystem.getOsName());
			}
		}

		if (this.dnsNames != null) {
			Iterator dnsIterator = this.dnsNames.iterator();

			while (dnsIterator.hasNext()) {
				String name = (String)dnsIterator.next();
				builder.appendString("DNS Name=");
				builder.appendString(name);
				builder.appendString(OperatingSystem.getOsName());
			}
		}

		if (this.directoryNames != null) {
			Iterator directoryIterator = this.directoryNames.iterator();

			while (directoryIterator.hasNext()) {
				String name = (String)directoryIterator.next();
				builder.appendString("Directory Address: ");
				builder.appendString(name);
				builder.appendString(OperatingSystem.getOsName());
			}
		}

		if (this.uris != null) {
			Iterator uriIterator = this.uris.iterator();

			while (uriIterator.hasNext()) {
				String name = (String)uriIterator.next();
				builder.appendString("URL=");
				builder.appendString(name);
				builder.appendString(OperatingSystem.getOsName());
			}
		}

		if (this.ipAddresses != null) {
			Iterator ipIterator = this.ipAddresses.iterator();

			while (ipIterator.hasNext()) {
				String name = (String)ipIterator.next();
				builder.appendString("IP Address=");
				builder.appendString(name);
				builder.appendString(OperatingSystem.getOsName());
			}
		}

		return builder.toString();
	}

	/**
	 * Each list stays null until the first name of its kind arrives, which is why the readers
	 * check for null.
	 */
	private lib.shared.core.runtime.port.system.xml.NodeList2 dnsNames;
	private lib.shared.core.runtime.port.system.xml.NodeList2 directoryNames;
	private lib.shared.core.runtime.port.system.xml.NodeList2 ipAddresses;
	private lib.shared.core.runtime.port.system.xml.NodeList2 rfc822Names;
	private lib.shared.core.runtime.port.system.xml.NodeList2 uris;
}
