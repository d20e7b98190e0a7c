package app.stream;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

import java.util.Iterator;

/**
 * A map from string keys to PDF objects.
 */
public final	class DictionaryMap implements SeekableIterable
	{
		/**
		 * Keys are strings; values are cast to PdfObject on read, so only put should write here.
		 */
		private HashTable2 map;

		public final PdfObject get(String name)
		{
			return (PdfObject)map.getItem(name);
		}

		public final PdfFieldIterable getValues()
		{
			return map.values();
		}

		public final void clear()
		{
			this.map.clear();
		}

		public final PdfFieldIterable getKeys()
		{
			return map.getKeys();
		}

		public final boolean hasKey(String key)
		{
			return map.containsKey(key);
		}

		@Override
		public final ResettableIterator iterator_2()
		{
			return map.iterator_2();
		}

		@Override
		public final Iterator iterator()
		{
			return iterator_2();
		}

		public final void remove(String name)
		{
			map.remove(name);
		}

		public DictionaryMap()
		{
			map = new HashTable2();
		}

		/**
		 * Null keys are rejected; a null value is passed through to the table as given.
		 */
		public final void put(String key, PdfObject value)
		{
			if (key == null)
			{
				throw new ArgumentNullException("key");
			}

			// Existing keys are overwritten in place, so a repeated put replaces the value instead
			// of adding a duplicate.
			if (hasKey(key))
			{
				map.set(key, value);
			}
			else
			{
				map.put2(key, value);
			}
		}
	}
