package app.forms;

/**
 * Script base type over embedded files, built either empty or bound to a destination.
 */
public class ScriptBase extends EmbeddedFiles
{

	public ScriptBase()
	{
	}

	ScriptBase(PdfDestination pdf)
	{
		super(pdf);
	}
}
