/*
 * Declares a PDF object that is also an object source and a seekable iterable, holding an indexed
 * sequence of PdfObject items that can be appended, prepended, inserted, replaced, removed by
 * index and counted.
 */
package app.pdf.engine.model.nodes;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

public interface ByteSink extends PdfObject, PdfObjectSource, SeekableIterable {

	void append(PdfObject obj);

	void prepend(PdfObject obj);

	void insert(PdfObject obj, int index);

	void removeAt(int index);

	void addAll(PdfObject... objs);

	PdfObject getNodeAt(int index);

	lib.shared.core.runtime.port.system.xml.NodeList2 getNodeIterator();

	void setAt(int i, PdfObject value);

	@Override
	public PdfContext getContext();

	public int getCount();

}
