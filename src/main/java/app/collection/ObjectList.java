package app.collection;

import app.forms.QName;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.xml.XmlNode;

import java.util.Iterator;

/**
 * A list of objects.
 *
 * @see ObjectCollection
 */
 public abstract class ObjectList extends BlockCodec
	implements ObjectCollection
	{
		/**
		 * Created lazily by getItems, so unpopulated lists allocate nothing.
		 */
		private ResizableList<Element2> entries;

		protected ObjectList(XmlNode element, ByteSink label, DictInitializer parent)
		{
			this(element, label, parent, false);
		}

		protected ObjectList(XmlNode element, ByteSink label, DictInitializer parent, boolean isEmpty)
		{
			super(element, label, parent, isEmpty);
		}

		/**
		 * Initializes a list object.
		 *
		 * @param label  The {@link LabelSource} of this instance.
		 * @param parent The parent object.
		 */
		protected ObjectList(ByteSink label, DictInitializer parent)
		{
			this(label, parent, false);
		}

		protected ObjectList(ByteSink label, DictInitializer parent, boolean readOnly)
		{
			super(label, parent, readOnly);
		}

		/**
		 * Initializes a new object with the specified {@link QName}.
		 *
		 * @param xfaName The object name.
		 * @param label   The {@link LabelSource} of this instance.
		 * @param parent  The parent object.
		 */
		protected ObjectList(QName xfaName, ByteSink label, DictInitializer parent)
		{
			this(xfaName, label, parent, false);
		}

		/**
		 * The isEmpty argument is not forwarded; false is always passed to the base constructor.
		 */
		private ObjectList(QName xfaName, ByteSink label, DictInitializer parent, boolean isEmpty)
		{
			super(xfaName, label, parent, false);
		}

		/**
		 * Provides access to the {@link ObjectList}'s elements, creating the list on first use.
		 */
		private ResizableList<Element2> getItems()
		{
			if (entries == null)
			{
				entries = new ResizableList<Element2>();
			}

			return entries;
		}

		/*
		Checks if the element fits the list's
		requirements on elements (in this case, that it's not null).
		*/
		protected boolean isAcceptable(Element2 element)
		{
			return element != null;
		}

		@Override
		public int getCount()
		{
			return getItems().size();
		}

		public Element2[] toElementArray()
		{
			// Returns a new array snapshot; later changes to the list do not affect it.
			return getItems().toArray(new Element2[0]);
		}

		@Override
		public void addElement(Element2 element)
		{
			// Adds and removals share the base object's lock; reads such as getCount and iteration
			// do not take it.
			synchronized (super.getLock())
			{
				// Duplicates are not checked, so the same element can be added more than once.
				if (isAcceptable(element))
				{
					getItems().add(element);
				}
			}
		}

		@Override
		public void removeElement(Element2 element)
		{
			synchronized (super.getLock())
			{
				getItems().removeItem(element);
			}
		}

		@Override
		public ResettableIterator<Element2> resettableIterator()
		{
			return getItems().resettableIterator();
		}

		@Override
		public ResettableIterator<Element2> cursor()
		{
			return resettableIterator();
		}

		@Override
		public Iterator iterator()
		{
			return resettableIterator();
		}
	}
