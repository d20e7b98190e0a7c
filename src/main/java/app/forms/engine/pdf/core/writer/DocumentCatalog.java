/*
 * Builds and writes the PDF catalog dictionary, which links the page tree, the outline tree and,
 * when present, viewer preferences, an AcroForm and PDF/A metadata and output intent objects.
 * Pages and outlines are created with the catalog, while viewer preferences and the AcroForm are
 * created only when their getters are first called. write emits the catalog dictionary and closes
 * it, then writes each object the catalog references. In PDF/A mode the constructor also creates
 * the ICC profile and XMP metadata objects that write later references and emits.
 */
package app.forms.engine.pdf.core.writer;

final class DocumentCatalog extends PdfObject {
    private final PdfPages pages;
    private final OutlineTree outlines;
    private AcroForm acroForm;
    private ViewerPreferences viewerPreferences;
    private int pageLayout = 0;
    private int pageMode = 0;
    private IccProfile outputProfile;
    private XmpMetadataWriter metadata;

    DocumentCatalog(PdfDocumentContext document) {
        super(document);
        this.pages = new PdfPages(document);
        this.outlines = new OutlineTree(document);
        // PDF/A output carries an ICC output profile and XMP metadata
        if (this.document.isEnabled()) {
            this.outputProfile = new IccProfile(this.document);
            this.metadata = new XmpMetadataWriter(this.document);
        }

    }

    private boolean hasAcroForm() {
        return this.acroForm != null;
    }

    @Override
    public final void write(PdfWriter writer) {
        writer.writeObjectKey(this.getObjectKey());
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeEntry("/Type", "/Catalog");
        writer.writeEntry("/Pages", this.pages.getReference());
        writer.writeEntry("/Outlines", this.outlines.getRootReference());
        // Viewers are asked to open the outline panel only when the outline tree has entries.
        if (!this.outlines.isEmpty()) {
            writer.writeEntry("/PageMode", "/UseOutlines");
        }

        PdfObject preferences;
        if ((preferences = this.viewerPreferences) != null) {
            writer.writeEntry("/ViewerPreferences", preferences.getReference());
        }

        int mode;
        // Zero means unset, so only nonzero layout and mode values are mapped to names by
        // PdfNames.
        if ((mode = this.pageLayout) != 0) {
            writer.writeEntry("/PageLayout", PdfNames.getPageLayout(mode));
        }

        if ((mode = this.pageMode) != 0) {
            writer.writeEntry("/PageMode", PdfNames.getPageMode(mode));
            // Mode 3 also sets the non-full-screen page mode through getViewerPreferences, which
            // creates the preferences object if none exists yet.
            if (this.pageMode == 3) {
                this.getViewerPreferences().setNonFullScreenPageMode(true);
            }
        }

        if (this.hasAcroForm()) {
            writer.writeEntry("/AcroForm", this.getAcroForm().getReference());
        }

        if (this.document.isEnabled()) {
            // PDF/A output intent referencing the embedded sRGB profile
            writer.writeEntry("/Metadata", this.metadata.getReference());
            // The blank value leaves /OutputIntents open, so the raw array written next becomes
            // its value.
            writer.writeEntry("/OutputIntents", " ");
            writer.writeString("[");
            writer.writeDictStart();
            writer.writeEntry("/Type", "/OutputIntent");
            writer.writeStringEntry("/Info", "sRGB IEC61966-2.1", true);
            writer.writeEntry("/S", "/GTS_PDFA1");
            writer.writeStringEntry("/OutputConditionIdentifier", "Custom", true);
            writer.writeEntry("/DestOutputProfile", this.outputProfile.getReference());
            writer.writeDictEnd();
            writer.writeString("]");
        }

        // Referenced objects are written only after endObject closes the catalog, so their bodies
        // are not nested inside it.
        writer.writeDictEnd();
        writer.endObject();
        if ((preferences = this.viewerPreferences) != null) {
            preferences.write(writer);
        }

        if (this.hasAcroForm()) {
            this.getAcroForm().write(writer);
        }

        this.pages.write(writer);
        this.outlines.writeTo(writer);
        if (this.document.isEnabled()) {
            this.outputProfile.write(writer);
            this.metadata.write(writer);
        }

    }

    final PdfPages getPages() {
        return this.pages;
    }

    /**
     * Lazily created, so the catalog omits /ViewerPreferences unless some caller has asked for
     * them.
     */
    final ViewerPreferences getViewerPreferences() {
        if (this.viewerPreferences == null) {
            this.viewerPreferences = new ViewerPreferences(this.document);
        }

        return this.viewerPreferences;
    }

    final OutlineTree getOutlines() {
        return this.outlines;
    }

    /**
     * Lazily created, so hasAcroForm stays false and no /AcroForm entry is written until a field
     * requests the form.
     */
    final AcroForm getAcroForm() {
        if (this.acroForm == null) {
            this.acroForm = new AcroForm(this.document);
        }

        return this.acroForm;
    }
}
