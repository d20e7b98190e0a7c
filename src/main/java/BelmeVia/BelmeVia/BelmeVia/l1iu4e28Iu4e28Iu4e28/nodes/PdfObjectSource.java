/*
 * Declares what a PDF object source supplies: an XREF table, name, context, copy, null dictionary
 * and security handler.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.pdf.engine.model.xref.XrefTable;
import doc.encryption.SecurityHandler;

public interface PdfObjectSource {

	/**
	 * A reference built with a non-null value registers itself in this table.
	 */
	public XrefTable getXref();

	public String getName();

	public PdfContext getContext();

	public PdfObjectSource getCopy();

	public PdfDictionary getNullObject();
	
	public SecurityHandler getWriterContext();
}
