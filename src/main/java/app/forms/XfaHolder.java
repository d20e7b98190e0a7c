package app.forms;

/**
 Use this class to access XFA dynamic form fields.
*/
public final class XfaHolder
{
	private lib.shared.core.runtime.port.system.xml.ContextNode scriptParent = null;
	private app.forms.core.internal.xfa.XdpParser xfaSettings;
	private PdfDestination context;
	/**
	 * Settings are parsed only when the catalog has an "XFA" entry; otherwise the document getter
	 * returns null.
	 */
	XfaHolder(PdfDestination context)
	{
		if (context.getPage().getCatalog().getDictionary().containsKey("XFA"))
		{
			this.xfaSettings = new app.forms.core.internal.xfa.XdpParser(context.getPage().getCatalog().getDictionary().getItem("XFA"));
		}
		this.context = context;
	}
	/**
	 * Drops the reference to the destination; the parsed XFA data stays available.
	 */
	final void release()
	{
		this.context = null;
	}
	public final app.forms.internal.runtime.system.xml.XmlDocument getXfaDocument()
	{
		return this.xfaSettings != null ? this.xfaSettings.getDomDocument() : null;
	}
}
