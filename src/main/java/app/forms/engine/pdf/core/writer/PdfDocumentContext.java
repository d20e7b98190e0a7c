/*
 * Holds the state shared by every object written into one PDF document: settings, the
 * object-number counter, the content registry, filters, and access to the owning handler's pages,
 * resources, form, outlines and encryption.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.engine.drawing.impl.util.ParserContext;

public class PdfDocumentContext
{
    private final AbstractRecordHandler pdf;
    private final DocumentOptions settings;
    private final PdfContentWriter objectRegistry;
    private int objectCounter;
    private Filters filters;

    public PdfDocumentContext(AbstractRecordHandler pdf, DocumentOptions settings)
    {
        this.pdf = pdf;
        // The registry receives this context before settings is assigned, so its constructor must
        // not read getSettings.
        this.objectRegistry = new PdfContentWriter(this);
        this.settings = settings;
        this.filters = new Filters();
    }

    final DocumentOptions getSettings() { return this.settings; }

    /**
     * The counter is pre-incremented, so the first number handed out is 1 and each call gives a
     * new one.
     */
    final int nextObjectNumber() { return ++this.objectCounter; }

    final PdfContentWriter getRegistry() { return this.objectRegistry; }

    final boolean isEnabled()
    {
        return this.settings.isPdfA();
    }

    final PdfPages getPages()
    {
        return this.pdf.getPages();
    }

    final PdfResources getDocumentInfo()
    {
        return this.pdf.getPages().getResources();
    }

    final ParserContext getResources()
    {
        return this.pdf.getParserContext();
    }

    final AbstractRecordHandler getPdf() { return this.pdf; }

    /** The interactive form, whose /DR dictionary holds the fonts form fields use. */
    final AcroForm getPdfSettings()
    {
        return this.pdf.getShapeHandler();
    }

    final OutlineTree getPdfEnvironment()
    {
        return this.pdf.getOutlines();
    }

    final Filters getTrailer() { return this.filters; }

    final ResourceMap getSecurityHandler()
    {
        return this.pdf.getSecurityHandler();
    }

    final StandardEncryption getEncryption() { return this.pdf.getEncryption(); }
}
