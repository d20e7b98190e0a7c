/*
 * Wraps a PDF dictionary as an action type and builds an index of script method names once, when
 * the class loads.
 */
package app.forms;

public final class FieldScript extends PdfAction
{
	static
	{
		// index of the script method names
		new app.forms.core.util.base.StringIndex("get_value", "set_value", "get_textSize", "set_textSize", "set_alignment", "set_readonly", "set_display", "addField", "get_numPages", "removeField");
	}

	FieldScript(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary pdf)
	{
		setDictionary(pdf);
	}
}
