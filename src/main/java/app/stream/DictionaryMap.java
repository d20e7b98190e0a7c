package app.stream;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map from string keys to PDF objects.
 */
public final	class DictionaryMap implements SeekableIterable
	{
		/**
		 * Keys in the order they were first put, so a dictionary is written out in the order it was
		 * built.
		 */
		private final LinkedHashMap<String, PdfObject> map = new LinkedHashMap<String, PdfObject>();

		public final PdfObject get(String name)
		{
			return map.get(name);
		}

		/** A snapshot of the values, in key order. */
		public final PdfFieldIterable getValues()
		{
			NodeList2 values = new NodeList2();
			for (PdfObject value : map.values())
			{
				values.addValue(value);
			}
			return values;
		}

		public final void clear()
		{
			this.map.clear();
		}

		/** A snapshot of the keys, in order. */
		public final PdfFieldIterable getKeys()
		{
			NodeList2 keys = new NodeList2();
			for (String key : map.keySet())
			{
				keys.addValue(key);
			}
			return keys;
		}

		public final boolean hasKey(String key)
		{
			return map.containsKey(key);
		}

		/** Walks a snapshot of the entries as KeyValuePair (key string, PdfObject value). */
		@Override
		public final ResettableIterator cursor()
		{
			NodeList2 entries = new NodeList2();
			for (Map.Entry<String, PdfObject> entry : map.entrySet())
			{
				entries.addValue(new KeyValuePair(entry.getKey(), entry.getValue()));
			}
			return entries.cursor();
		}

		@Override
		public final Iterator iterator()
		{
			return cursor();
		}

		public final void remove(String name)
		{
			map.remove(name);
		}

		public DictionaryMap()
		{
		}

		/**
		 * Null keys are rejected; a null value is stored as given. A repeated put replaces the value
		 * and keeps the key's place.
		 */
		public final void put(String key, PdfObject value)
		{
			if (key == null)
			{
				throw new ArgumentNullException("key");
			}
			map.put(key, value);
		}
	}
