/*
 * Parses a value into words with splitWords and accepts it only when every word is a valid name
 * token, returning the words as an array.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

final class NmtokensDatatype extends NmTokenDatatype {
	private String[] parseNmtokens(String value, TextTransform comparer) {
		String[] items = splitWords(value);
		// The first word failing XmlChars.isNmToken aborts parsing with an exception; an empty
		// array results only when splitWords yields no words.
		for (int i = 0; i < items.length; i++) {
			if (XmlChars.isNmToken(items[i]) == false) {
				throw new ArgumentOutOfRangeException("Invalid name token.");
			}
		}
		return items;
	}

	@Override
	public final int getTokenizedType() {
		return 7;
	}

	@Override
	public final int getTypeCode() {
		return 1;
	}

	@Override
	public final Object parseValue(String s, TextTransform pm,
			NamespaceSupport nsmgr) {
		return parseNmtokens(s, pm);
	}
}
