/*
 * Exception type extending ManagedException, constructed either with no message or with one.
 */
package app.forms.engine.drawing.model.shapes;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public class DocumentCatalog extends ManagedException
{
    public DocumentCatalog() {
    }

    /**
     * Hands the message unchanged to the ManagedException constructor.
     */
    public DocumentCatalog(final String s) {
        super(s);
    }
}
