/*
 * Base type for indirect PDF objects: each instance takes the next object number from its document
 * at construction and may receive a resource name.
 */
package app.forms.engine.pdf.core.writer;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class PdfObject
{
    private final int objectNumber;
    protected PdfDocumentContext document;
    protected String resourceName;

    protected PdfObject(PdfDocumentContext document)
    {
        this.document = document;
        // Numbers are assigned in construction order, so the order in which objects are created
        // fixes their references.
        this.objectNumber = document.nextObjectNumber();
        // This calls the overridable getKind from the constructor, before subclass fields are set,
        // so an override must not depend on instance fields.
        if (this.isResource())
            this.resourceName = getResourceName();
    }

    private boolean isResource() { return this.getKind() != 0; }

    public abstract void write(PdfWriter writer);

    // 0 means the object is not a resource
    int getKind() { return 0; }

    /**
     * The generation number is always written as 0, e.g. object 5 gives "5 0 R".
     */
    final String getReference() { return StringUtils2.format("{0} 0 R", this.objectNumber); }

    final int getObjectNumber() { return this.objectNumber; }

    protected String getResourceName()
    {
        if (!isResource())
            throw new InvalidStateException("Tried to generate a resource name not being a resource.");
        if (this.resourceName != null)
            return this.resourceName;
        // The name is the kind's prefix plus one more than the current resource count, e.g. two
        // existing resources give suffix 3.
        return StringUtils2.format("{0}{1}",
                PdfResources.prefixFor(this.getKind()),
                document.getDocumentInfo().countResources(this.getKind()) + 1);
    }

    final PdfDocumentContext getDocument() { return this.document; }

    final String getRawResourceName() { return this.resourceName; }

    protected final RC4Key getObjectKey()
    {
        DocumentOptions settings = this.document.getSettings();
        // Returns null when the document is not encrypted, so callers must handle a missing key.
        if (settings.isEncrypted())
        {
            return this.document.getEncryption().computeObjectKey(this.objectNumber, 0);

        }
        return null;
    }
}
