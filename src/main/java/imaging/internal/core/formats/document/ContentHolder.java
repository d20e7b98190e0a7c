/*
 * Gives callers the parsed Document behind a document image or one of its pages.
 */
package imaging.internal.core.formats.document;

import app.forms.graphics.nodes.Document;

public interface ContentHolder
{
	Document getContents();
}
