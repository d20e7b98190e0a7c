/*
 * Gathers the entries of the acroForm dictionary whose values are streams with Subtype Form,
 * keeping them both in an ordered list and in a name map that point to the same objects. getForm
 * and the iterator wrap raw entries in XForm, and getForm writes the wrapper back into both
 * structures. Both delete methods drop a form from the list, the map, the dictionary and the
 * matching content elements of the resource source.
 */
package app.forms;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

import java.util.Iterator;

public final class FormList implements PdfFieldIterable
{
	private Object lock = new Object();
	
	@Override
	public final Object getLock()
	{
		return lock;
	}

	private PageResources document;
	private PdfDictionary acroForm;
	private ResizableList<Object> forms;
	private java.util.HashMap formsByName;

	FormList(PageResources document, PdfDictionary acroForm)
	{
		this.document = document;
		this.acroForm = acroForm;
		this.forms = new ResizableList<Object>();
		this.formsByName = new java.util.HashMap();
		
		// With a null dictionary the list and map stay empty. Values that are not streams or lack
		// Subtype are skipped, and list order follows getKeys.
		if (acroForm != null)
		{
			for (Object keyObject : acroForm.getKeys())
			{
				String key = (String) keyObject;
				PdfObject val = acroForm.getValueOf(key);
				PdfDictionary dict = val.asStream();
				
				if (dict != null)
				{
					val = dict.getValueOf("Subtype");
					if (val != null)
					{
						if ("Form".equals(val.asName().getName()))
						{
							forms.add(acroForm.getItem(key));
							// The map value is read back from the list, so both hold the identical
							// object that delete(int) matches by reference.
							formsByName.put(key, forms.getElement(forms.size() - 1));
						}
					}
				}
			}
		}
	}

	@Override
	public final void copyTo(ArrayBase array, int start)
	{
		// Only arrays backed by Object[] or XForm[] are accepted, and any other backing type
		// throws before anything is written.
		if (Coercions.typeInfo(ArrayBase.getInnerArray(array).getClass()) != Coercions.typeInfo(Object[].class) && Coercions.typeInfo(ArrayBase.getInnerArray(array).getClass()) != Coercions.typeInfo(XForm[].class))
		{
			throw new ArgumentOutOfRangeException("Array can be only Object[] or XForm[].");
		}
		
		int ind = start;
		// Goes through FormIterator, so entries not yet opened by getForm are copied as new XForm
		// wrappers, starting at index start.
		for (Object element : this)
		{
			XForm item = (XForm) element;
			array.setValue(item, ind);
			ind++;
		}
		
		Document.trimOperationList(acroForm, array);
	}

    public final void delete()
    {
        // there is no 'delete all' operation for forms
        // call the delete(name) or delete(index)
    }

	public final void delete(int index)
	{
		// Indexes are one-based: with three forms, index 3 removes list element 2, and 0 or 4
		// throws.
		if (index < 1 || index > this.size())
		{
			throw new ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the images count");
		}
		
		String name = null;
		// Finds the key by reference equality with the list element; getForm replaces an entry in
		// the map and the list together, so both keep referring to the same object.
		for (Object keyObject : formsByName.keySet())
		{
			Object key = keyObject;
			if (formsByName.get(key) == forms.getElement(index - 1))
			{
				name = (String) key;
				break;
			}
		}
		
		if (name == null)
		{
			throw new ArgumentOutOfRangeException("Form to delete can't be found.");
		}
		
		NodeCollector collector = new NodeCollector(new ContentElement.NameMatcher(name));
		// Every content element matching the name is gathered first, and then each one is deleted
		// by its position.
		document.resourceSource.accept(collector);
		for (Object item : collector.getItems())
		{
			document.resourceSource.delete(((ContentElement) item).getPosition());
		}
		
		PdfStringObject referenced = Coercions.castOrNull(acroForm.getItem(name), PdfStringObject.class);
		// The referenced object is registered with the xref before its key is removed from the
		// dictionary.
		acroForm.getXref().registerObject(referenced);
		acroForm.remove(name);
		
		forms.removeAt(index - 1);
		formsByName.remove(name);
	}

	public final void delete(String name)
	{
		for (int i = 0; i < forms.size(); ++i)
		{
			// Compares by reference with the mapped object, so this lookup must run before the map
			// entry is dropped below.
			if (forms.getElement(i) == formsByName.get(name))
			{
				forms.removeAt(i);
				break;
			}
		}
		formsByName.remove(name);
		
		// The content scan is skipped when there is no resource source, but the dictionary key is
		// removed either way.
		if (document.resourceSource != null)
		{
			NodeCollector collector = new NodeCollector(new ContentElement.NameMatcher(name));
			document.resourceSource.accept(collector);
			for (Object item : collector.getItems())
			{
				document.resourceSource.delete(((ContentElement) item).getPosition());
			}
		}
		acroForm.remove(name);
	}

	public final XForm getForm(String name)
	{
		// Unknown names return null without changing the list.
		if (formsByName.get(name) == null)
		{
			return null;
		}
		
		// The first lookup by name replaces the stored raw entry with an XForm in both the map and
		// the list, so later calls return the same instance.
		XForm xf = Coercions.castOrNull(formsByName.get(name), XForm.class);
		if (xf == null)
		{
			Object raw = formsByName.get(name);
			Document.registerFontEntries(Coercions.castOrNull(acroForm, PdfObjectSource.class), formsByName);
			xf = new XForm(Coercions.castOrNull(formsByName.get(name), PdfStringObject.class));
			formsByName.put(name, xf);
			// The raw entry is found by identity, which keeps the list in step with the map.
			for (int i = 0; i < forms.size(); ++i)
			{
				if (forms.getElement(i) == raw)
					forms.setAt(i, xf);
			}
		}
		return xf;
	}

	@Override
	public final ResettableIterator resettableIterator()
	{
		return new FormIterator(this, forms);
	}

	/** 
	 Returns an enumerator that iterates through the collection.
	*/
	@Override
	public final Iterator iterator()
	{
		return resettableIterator();
	}

	/** 
	 Gets the total number of items in the collection.
	*/
	@Override
	public final int size()
	{
		return forms.size();
	}

	static final class FormIterator implements ResettableIterator
	{
		private int index = -1;
		private ResizableList<Object> forms;
		private FormList owner;

		public FormIterator(FormList owner, ResizableList<Object> list)
		{
			this.forms = list;
			this.owner = owner;
		}

		@Override
		public final boolean hasNext()
		{
			// Checks index + 2, the one-based number of the element it would move to, before
			// incrementing: from -1 it checks 1 and lands on 0. Each call advances, so calling
			// hasNext twice skips an element.
			if (Document.exceedsLimitFor(owner.acroForm, index + 2))
			{
				return false;
			}
			
			return ++index < forms.size();
		}

		@Override
		public final Object next()
		{
			Document.ensureWithinLimit(owner.acroForm, index + 1);
			XForm xf = Coercions.castOrNull(forms.getElement(index), XForm.class);
			// Entries that getForm has not yet replaced get a new XForm on every call, and that
			// wrapper is not stored back into the list.
			return xf == null ? new XForm(Coercions.castOrNull(forms.getElement(index), PdfStringObject.class)) : xf;
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset()
		{
			index = -1;
		}
	}
}
