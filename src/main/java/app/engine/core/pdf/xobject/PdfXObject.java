/*
 * Base for PDF XObject streams, built on a lazily loaded stream dictionary. Subclasses are told
 * apart by the Subtype name, which getSubtype reads without first checking that the key is
 * present.
 */
package app.engine.core.pdf.xobject;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public abstract class PdfXObject extends LazyPdfStream implements PdfObject
{
    protected PdfXObject(final ContextProvider contextProvider) {
        super(contextProvider);
        // A missing Type entry is accepted, but one naming anything other than XObject stops
        // construction with ArgumentOutOfRangeException.
        if (getType() != null && !"XObject".equals(getType().getName())) {
            throw new ArgumentOutOfRangeException("Invalid type of object.");
        }
    }
    
    private NamedObject getType() {
        if (containsKey("Type")) {
            return this.getValueOf("Type").asName();
        }
        return null;
    }
    
    public final NamedObject getSubtype() {
        return this.getValueOf("Subtype").asName();
    }
}
