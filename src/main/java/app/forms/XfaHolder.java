/*
 * Reads the catalog's XFA entry, when present, into an XDP parser and exposes its DOM document;
 * without that entry the document is null.
 */
package app.forms;

/**
 Use this class to access XFA dynamic form fields.
*/
public final class XfaHolder
{
	private app.forms.runtime.core.system.xml.XmlNode scriptParent = null;
	private app.forms.core.internal.xfa.XdpParser xfaSettings;
	private PdfDestination context;
	XfaHolder(PdfDestination context)
	{
		if (context.getPage().getCatalog().asDictionary().containsKey("XFA"))
		{
			this.xfaSettings = new app.forms.core.internal.xfa.XdpParser(context.getPage().getCatalog().asDictionary().getItem("XFA"));
		}
		this.context = context;
	}
	final void release()
	{
		// Clears only the context; the parsed XFA data stays available to getXfaDocument.
		this.context = null;
	}
	public final lib.shared.core.runtime.port.system.xml.RawFilter getXfaDocument()
	{
		return this.xfaSettings != null ? this.xfaSettings.getDomDocument() : null;
	}
}
