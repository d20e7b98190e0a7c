package app.forms;

import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

/**
 * Script base type over embedded files, built either empty or bound to a destination.
 * Its shared instance holds default resources (standard font "Helv" = Helvetica) that
 * appearance builders fall back to when a field's own appearance lacks a font.
 */
public class ScriptBase extends EmbeddedFiles
{
	private static ScriptBase instance;

	/** Form of a private blank document whose resources hold the default fonts. */
	private XForm defaults;

	public ScriptBase()
	{
	}

	ScriptBase(PdfDestination pdf)
	{
		super(pdf);
	}

	/** The shared instance that holds the default resources. */
	public static synchronized ScriptBase getInstance()
	{
		if (instance == null)
		{
			instance = new ScriptBase();
		}
		return instance;
	}

	/** Builds the default resources anew: a blank document's form with Helvetica as "Helv". */
	public synchronized void reset()
	{
		Document owner = new Document();
		this.defaults = XForm.create(Coercions.castOrNull(owner.getPage().getCatalog(), PdfObjectSource.class));
		this.defaults.getResources().getFont().addType1Font("Helv", "Helvetica");
	}

	/** The default resources, built on first use. */
	public synchronized PageResources getResources()
	{
		if (this.defaults == null)
		{
			reset();
		}
		return this.defaults.getResources();
	}
}
