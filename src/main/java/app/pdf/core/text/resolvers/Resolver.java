package app.pdf.core.text.resolvers;

import app.forms.engine.fonts.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.pdf.resources.ResourcesView;

/*
 * An interface for classes that can resolve a font PdfObject for text
 */
public interface Resolver {

	/**
	 * Resolve text into a font PdfObject. Returns successfully resolved font in out parameter along with corresponding resource name.
	 * @param content text to be shown with the resolved font
	 * @param resources a view over resources where font is looked up or where it is created
	 * @param subtype resolution type
	 * @param embedding whether embedding is enabled for the resolved font
	 * @param bold flag passed on when loading a font
	 * @param outStr PdfString array receiving extracted glyph codes
	 * @param out PdfObject array receiving resolved font
	 * @param labels String array receiving resource name of the font
	 * @return <b>true</b> if font was successfully resolved, <b>false</b> otherwise
	 */
	public boolean resolve(final String content, final ResourcesView resources, final int subtype, final boolean embedding, final boolean bold, final PdfString[] outStr, final PdfObject[] out, final String[] labels);

}
