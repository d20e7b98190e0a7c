/*
 * Parses a value into words with splitWords and accepts it only when each word passes
 * XmlChars.isName, returning the words as an array.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

final class EntitiesDatatype extends NCNameFunction {
	private String[] parseEntities(String value, TextTransform comparer) {
		String[] items = splitWords(value);
		// The first invalid word aborts parsing with an exception, so a partly valid value never
		// yields an array.
		for (int i = 0; i < items.length; i++) {
			if (XmlChars.isName(items[i]) == false) {
				throw new ArgumentOutOfRangeException("Invalid entitiy name.");
			}
		}
		return items;
	}

	@Override
	public final int getTokenizedType() { return 5; }
	@Override
	public final int getTypeCode() { return 1; }

	@Override
	public final Object parseValue(String s, TextTransform pm, NamespaceSupport nsmgr) {
		return parseEntities(s, pm);
	}
}
