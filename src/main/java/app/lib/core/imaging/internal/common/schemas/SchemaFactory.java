/*
 * Creates an RdfNode for an XMP namespace. After checking its arguments it returns a dedicated
 * schema class for seven known namespace URIs and a plain RdfNode otherwise.
 */
package app.lib.core.imaging.internal.common.schemas;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.util.base.StringIndex;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.xmp.RdfNode;

public final class SchemaFactory {
    public static RdfNode createSchema(String prefix, String namespaceUri, boolean validate) {
        // Checks run in order: a null or empty prefix fails first, then namespaceUri, then
        // well-formedness, which is tested only when validate is true.
        if (StringUtils2.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix", "Prefix could not be null or empty");
        } else if (StringUtils2.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri", "NamespaceURI could not be null or empty");
        } else if (validate && !(Uri2.isWellFormedUriString(namespaceUri, 1))) {
            throw new ArgumentException("NamespaceURI is not valid", "namespaceUri");
        }

        // The case number is the URI's position in KNOWN_NAMESPACES, so reordering that list
        // changes which schema each URI produces.
        switch (KNOWN_NAMESPACES.indexOf(namespaceUri)) {
            case 0:
                return new app.forms.core.imaging.dublincore.DublinCoreSchema();

            case 1:
                return new app.forms.pdf.xmp.PdfSchema();

            case 2:
                return new app.forms.core.imaging.photoshop.PhotoshopSchema();

            case 3:
                return new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.dynamicmedia.DynamicMediaSchema();

            case 4:
                return new app.forms.core.media.xmp.MediaManagementSchema();

            case 5:
                return new app.docs.engine.model.rights.RightsSchema();

            case 6:
                // Only this case and the default pass prefix and namespaceUri on; the other cases
                // build schemas from their no-argument constructors.
                return new app.docs.engine.model.xmp.XmpBasicSchema(prefix, namespaceUri);

            default:
                return new RdfNode(prefix, namespaceUri);
        }
    }


    /**
     * Entry order must match the switch cases above; the last entry, index 6, yields
     * XmpBasicSchema.
     */
    private static final StringIndex KNOWN_NAMESPACES = new StringIndex("http://purl.org/dc/elements/1.1/",
            "http://ns.adobe.com/pdf/1.3/",
            "http://ns.adobe.com/photoshop/1.0/",
            "http://ns.adobe.com/xmp/1.0/DynamicMedia/",
            "http://ns.adobe.com/xap/1.0/mm/",
            "http://ns.adobe.com/xap/1.0/rights/",
            "http://ns.adobe.com/xap/1.0/");

}
