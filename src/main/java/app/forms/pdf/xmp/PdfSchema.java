/*
 * RDF node for the "pdf" metadata prefix: a property whose name matches the Trapped key is stored
 * as a node property, and every other name goes to the base property handling.
 */
package app.forms.pdf.xmp;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.engine.internal.impl.metadata.PdfInfoKeys;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.xmp.RdfNode;

public final class PdfSchema extends RdfNode {
    public PdfSchema() {
        super("pdf", "http://ns.adobe.com/pdf/1.3/");
    }

    @Override
    public final void setProperty(String name, String value) {
        if (StringUtils2.isNullOrEmpty(name))
            throw new ArgumentNullException("key", "Pdf property could not be null");

        // Only the lowercased name is compared with the constant, while the name as given is what
        // gets stored.
        if (PdfInfoKeys.TRAPPED.equals(StringUtils2.toLower(name)))
            setNodeProperty(name, value);
        else
            super.setProperty(name, value);
    }
}
