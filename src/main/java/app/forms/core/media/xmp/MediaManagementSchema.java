/*
 * RDF node for the xmpMM prefix, whose constructor passes the prefix and namespace to RdfNode.
 * setProperty looks the key up in a fixed name list and maps the known names to XmpMetadataKeys
 * constants before storing them through setLocalizedProperty. Keys outside the list go unchanged
 * to the base setProperty.
 */
package app.forms.core.media.xmp;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.imaging.media.image.xmp.XmpMetadataKeys;
import app.forms.core.xmp.RdfNode;

public final class MediaManagementSchema extends RdfNode {
    /**
     * Order matters: the switch in setProperty uses each name's position, 0 to 3, as its case
     * label, so inserting or reordering entries shifts the mapping.
     */
    private final static StringIndex NAMES = new StringIndex(
        "xmpMM:DerivedFrom",
        "xmpMM:DocumentID",
        "xmpMM:InstanceID",
        "xmpMM:OriginalDocumentID"
    );

    //Initializes a new instance of MediaManagementSchema.
    public MediaManagementSchema() {
        super("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
    }

    //Known xmpMM names are stored under their metadata keys; DerivedFrom must be set through the index operator.
    @Override
    public final void setProperty(String key, String value) {
        // Example: "xmpMM:InstanceID" sits at position 2, becomes XmpMetadataKeys.INSTANCE_ID, and
        // is stored via setLocalizedProperty; any other key takes the default branch.
        switch(NAMES.indexOf(key)) {
            case 0:
                // A DerivedFrom value is rejected here, so it is never stored through this setter.
                throw new NotSupportedException("Use index operator to assign the value.");

            case 1:
                key = XmpMetadataKeys.DOCUMENT_ID;
                break;

            case 2:
                key = XmpMetadataKeys.INSTANCE_ID;
                break;

            case 3:
                key = XmpMetadataKeys.ORIGINAL_DOCUMENT_ID;
                break;

            default:
                super.setProperty(key, value);
                // Returning here stops the setLocalizedProperty call below from also running for
                // keys the base class already handled.
                return;
        }

        setLocalizedProperty(key, value);
    }
}
