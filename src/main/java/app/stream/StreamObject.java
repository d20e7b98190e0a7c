package app.stream;

import lib.pdf.engine.core.filters.Filter;
import app.forms.runtime.core.system.Disposable2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/**
 * Implementations own their streams; dispose releases them, and callers use the returned streams
 * without closing them.
 */
public interface StreamObject extends Disposable2
	{
		/*
		The original (still encoded) data, rewound to the start.
		*/
		AbstractStream getRawData();

		AbstractStream getDecodedData();

		/*
		The stream dictionary, including its
		`/Filter` and `/Length` entries
		*/
		PdfDictionary getDictionary();

		/**
		 * Replaces the raw data and rewrites the dictionary's filter and length entries to match.
		 */
		void setData(Filter filter, PdfDictionary parameters, AbstractStream originalData);

		long getLength();
	}
