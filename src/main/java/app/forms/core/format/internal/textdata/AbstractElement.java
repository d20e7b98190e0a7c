/*
 * Builds a BlockCopier dictionary either from a ready map, passed to the superclass, or from text.
 * Text is encoded as Windows-1251, parsed by SelectorParser into a map, and each parsed entry is
 * copied in with put.
 */
package app.forms.core.format.internal.textdata;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.runtime.system.content.ByteReader;
import app.forms.core.runtime.system.content.SelectorParser;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;

public class AbstractElement extends BlockCopier {
	private boolean fromString = false;
	private String text;

	public AbstractElement(ObjectMap<String, Object> dict) {
		super(dict);
	}

	public AbstractElement(String s) {
		this.fromString = true;
		this.text = s;

		// The text is parsed as Windows-1251 encoded dictionary data
		byte[] data = Encoding.getEncodingByName("Windows-1251").encodeString(this.text);

		ByteReader reader = new ByteReader(data);
		SelectorParser parser = new SelectorParser(reader);
		// The parsed top-level value must be a map, or this cast throws.
		ObjectMap map = (ObjectMap) parser.parse();

		ObjectMap.MapIterator iterator = map.iterator();
		try {
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				this.put(entry.getKey(), entry.getValue());
			}

		} finally {
			// Runs in finally so the iterator is disposed even when parsing entries or put fails,
			// but only if it is Disposable2.
			if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
				iterator.dispose();
			}

		}

	}
}
