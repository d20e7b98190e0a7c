package app.forms;

import app.collection.XmpPacket;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.KeyedCollection;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator;
import java.util.Iterator;

public final class SchemaMap implements KeyedCollection<String, XmpValue> {

	private XmpPacket nodes = null;

	// / <summary>
	// / Initializes a new instance of the SchemaMap class.
	// / </summary>
	// / <param name="nodes">The associated document nodes.</param>
	SchemaMap(XmpPacket nodes) {
		this.nodes = nodes;
	}

	public final boolean removeKey(String key) {
		// Removes the first entry named key (e.g. "dc:title") from the packet and answers whether
		// one was found.
		return nodes.removeKey(key);
	}

	@Override
	public final XmpValue get(String idx) {
		return nodes.get(idx);
	}

    /**
     * Uses hasKey on the packet, while containsKey below uses containsKey; the two lookups are
     * kept separate.
     */
    public final boolean hasNamespace(String schemaNamespace)  {
		return nodes.hasKey(schemaNamespace);
    }

	@Override
	public final ObjectIterator<KeyValuePair<String, XmpValue>> indexedIterator() {
		return nodes.indexedIterator();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public final Iterator iterator() {
		return indexedIterator();
	}

	final XmpPacket getNodes() {
        return nodes;
    }

	@Override
	public final int size() {
                return nodes.size();
    }

	@Override
	public final boolean containsKey(String schema)  {
                return nodes.containsKey(schema);
    }
}
