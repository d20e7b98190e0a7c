/*
 * Holds encoded PDF stream bytes with their filter and dictionary, and decodes them lazily into an
 * in-memory buffer. The constructor delegates to setData, which validates its inputs, rebuilds
 * /Filter and /Length, records the length and notifies listeners. getDecodedData reuses its buffer
 * while it stays readable, and both data accessors rewind what they return. One lock object guards
 * setData and the accessors.
 */
package app.stream;

import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import lib.pdf.engine.core.filters.FilterNames;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.ItemList;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public	class FilteredStream implements StreamObject
	{
		private Filter decoder;
		private PdfDictionary dictionary;
		private AbstractStream rawData;
		private AbstractStream decodedData;
		private Object lock;
		private AbstractStream cachedDecoded;
		private long length;
		StreamListener changeListener;

		public FilteredStream(Filter decoder, PdfDictionary parameters, AbstractStream originalData)
		{
			// Created before setData runs, because setData synchronizes on it.
			lock = new Object();

			setData(decoder, parameters, originalData);
		}

		/*
		The original (still encoded) data, rewound to the start.
		*/
		@Override
		public AbstractStream getRawData()
		{
			synchronized (lock)
			{
				// The raw stream is shared, so each call resets its position.
				rawData.seek(0L, 0);
				return rawData;
			}
		}

		@Override
		public void dispose()
		{
			// Each close is tried separately with failures swallowed, so one failure cannot block
			// the other.
			try
			{
				if (decodedData != null)
				{
					decodedData.closeStream();
				}
			}
			catch (Throwable ignored)
			{
			}
			try
			{
				if (cachedDecoded != null)
				{
					cachedDecoded.closeStream();
				}
			}
			catch (Throwable ignored)
			{
			}

			decodedData = null;
			cachedDecoded = null;
		}

		@Override
		public AbstractStream getDecodedData()
		{
			synchronized (lock)
			{
				// Decodes again only when there is no buffer or it is no longer readable.
				if (decodedData == null || !decodedData.canRead())
				{
					decodedData = new ByteBuffer2();

					decoder.decode(getRawData(), decodedData, 0, this.dictionary);
				}

				decodedData.seek(0L, 0);

				return decodedData;
			}
		}

		/*
		The stream dictionary, including its
		`/Filter` and `/Length` entries
		*/
		@Override
		public PdfDictionary getDictionary()
		{
			return dictionary;
		}

		@Override
		public void setData(Filter decoder, PdfDictionary parameters, AbstractStream originalData)
		{
			synchronized (lock)
			{
				if (decoder == null)
				{
					throw new ArgumentNullException("decoder");
				}

				if (originalData == null)
				{
					throw new ArgumentNullException("originalData");
				}

				this.decoder = decoder;
				rawData = originalData;

				decodedData = null;
				parameters.remove("Length");
				parameters.remove("Filter");

				// Type 0 gets no /Filter entry. Type 11 is treated as a FilterChain and written as
				// an array of each inner filter's name, in chain order.
				if (!parameters.containsKey("Filter") && decoder.getType() != 0)
				{
					if (decoder.getType() != 11)
					{
						parameters.setItem("Filter", PdfObjectFactory.createName(FilterNames.getName(decoder.getType())));
					}
					else
					{
						FilterChain list = (FilterChain)decoder;
						SequenceNode names = PdfObjectFactory.createEmptyArray(parameters);

						for (Filter i : list.getFilters())
						{
							SequenceNode name = names;
							name.append(PdfObjectFactory.createName(FilterNames.getName(i.getType())));
						}

						SequenceNode chain = names;
						parameters.setItem("Filter", chain);
					}
				}

				// The length is the original stream's current position, not a measured size: a
				// stream left at position 120 gives /Length 120.
				length = originalData.getPosition();

				parameters.setItem("Length", PdfObjectFactory.createNumber(length));

				// A dictionary is kept as is, a stream contributes its source's dictionary, and
				// anything else throws.
				if (parameters.isDictionary())
				{
					dictionary = parameters;
				}
				else
				{
					if (parameters.isStream())
					{
						dictionary = parameters.asStream().getSourceType().getDictionary();
					}
					else
					{
						throw new ArgumentOutOfRangeException("parameters");
					}
				}

				if (changeListener != null)
				{
					changeListener.onChanged();
				}
			}
		}

		@Override
		public long getLength()
		{
			return length;
		}

		/*
		When changed, Stream delegates change event
		*/
		public final ItemList<StreamListener> notifier = new ItemList<StreamListener>()
		{
			{
				// Field initializers run before the constructor body, so this listener exists when
				// the constructor's setData fires it. It forwards the event to each listener in
				// this list.
				changeListener = new StreamListener()
				{
					@Override
					public final void onChanged()
					{
						for (StreamListener listener : items)
						{
							listener.onChanged();
						}
					}
				};
			}
		};
	}
