package app.forms.engine.pdf.core.writer;

import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.impl.util.ParserContext;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.runtime.platform.io.AbstractStream;

import java.util.UUID;

/**
 * The PDF document written from a scene into one stream: a page is opened by writePosition and
 * written out by writeLineBreak; finish writes the catalog (page tree, outlines, forms), the
 * document information, the destinations, the encryption dictionary, the cross-reference table
 * and the trailer.
 */
public class AbstractRecordHandler
{
    private final PdfWriter writer;
    private final PdfDocumentContext context;
    private final ParserContext parserContext = new ParserContext();
    private final ResourceMap securityHandler = new ResourceMap();
    private final DocumentCatalog catalog;
    private final DocumentInfo info;
    private final StandardEncryption encryption;
    private final byte[] documentId;
    private PdfPage page;

    public AbstractRecordHandler(AbstractStream stream, DocumentOptions options)
    {
        // Options are checked before any byte reaches the stream.
        options.validate();
        this.writer = new PdfWriter(stream);
        this.context = new PdfDocumentContext(this, options);
        // The id must exist before the encryption dictionary, which takes it, and it is written
        // again as /ID in the trailer.
        this.documentId = newDocumentId();
        // The encryption dictionary is made first so every later object can take its key.
        this.encryption = options.isEncrypted() ? new StandardEncryption(this.context, this.documentId) : null;
        this.catalog = new DocumentCatalog(this.context);
        this.info = new DocumentInfo(this.context);
        // Writing the header in the constructor makes it the first bytes of the stream, ahead of
        // any object.
        writeHeader();
    }

    private static byte[] newDocumentId()
    {
        UUID uuid = UUID.randomUUID();
        byte[] id = new byte[16];
        for (int i = 0; i < 8; i++)
        {
            // Big-endian split: bytes 0 to 7 come from the most significant long and bytes 8 to 15
            // from the least. When i is 0, the top bits 56 to 63 are taken.
            id[i] = (byte) (uuid.getMostSignificantBits() >>> (56 - 8 * i));
            id[i + 8] = (byte) (uuid.getLeastSignificantBits() >>> (56 - 8 * i));
        }
        return id;
    }

    private void writeHeader()
    {
        this.writer.writeLine("%PDF-1.4");
        // A comment of bytes above 127 marks the file as binary for transfer programs.
        byte[] binaryMark = { '%', (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3, '\n' };
        this.writer.writeBytes(binaryMark, 0, binaryMark.length);
    }

    /** Opens a new page of the given size; a page still open is written out first. */
    public void writePosition(FloatSize size)
    {
        // Any page still open is written out first, so only one page is ever open.
        writeLineBreak();
        this.page = new PdfPage(this.context, size.getWidth(), size.getHeight());
    }

    /** Writes the open page and adds it to the page tree; nothing happens when no page is open. */
    public void writeLineBreak()
    {
        if (this.page == null)
        {
            return;
        }
        // The page goes into the page tree's kids here. The tree itself is written only at finish,
        // after every page.
        this.catalog.getPages().addKid(this.page.getReference());
        this.page.write(this.writer);
        // Clearing the page keeps a later writeLineBreak or finish from writing it twice.
        this.page = null;
    }

    /** Writes the open page and everything after the pages, then flushes the stream. */
    public void finish()
    {
        // The last page must be written before the catalog, so the page tree lists it.
        writeLineBreak();
        this.catalog.write(this.writer);
        this.info.write(this.writer);
        this.securityHandler.writeItems(this.writer);
        if (this.encryption != null)
        {
            this.encryption.write(this.writer);
        }

        // This is the byte offset of the cross-reference table, written after startxref. Every
        // object must be written before this call.
        int xrefOffset = this.writer.writeXref();
        this.writer.writeLine("trailer");
        this.writer.writeDictStart();
        // /Size is the number of objects the writer has numbered.
        this.writer.writeIntEntry("/Size", this.writer.getObjectCount());
        this.writer.writeEntry("/Root", this.catalog.getReference());
        this.writer.writeEntry("/Info", this.info.getReference());
        if (this.encryption != null)
        {
            this.writer.writeEntry("/Encrypt", this.encryption.getReference());
        }
        // Both halves of the file identifier are the id the object keys are computed from.
        String id = StringChecks.toHexString(this.documentId);
        this.writer.writeString("/ID [<" + id + "><" + id + ">]");
        this.writer.writeDictEnd();
        this.writer.writeNewline();
        this.writer.writeLine("startxref");
        this.writer.writeLine(String.valueOf(xrefOffset));
        this.writer.writeLine("%%EOF");
        this.writer.flush();
    }

    /** The page being written, whose methods draw the scene nodes; null between pages. */
    public PdfPage getWriter()
    {
        // Returns the same page as getPage.
        return this.page;
    }

    public PdfPage getPage()
    {
        return this.page;
    }

    /** The document context: settings, PDF/A state and object numbering. */
    public PdfDocumentContext getRenderState()
    {
        return this.context;
    }

    /** The interactive form that takes the scene's form fields. */
    public AcroForm getShapeHandler()
    {
        return this.catalog.getAcroForm();
    }

    public PdfPages getPages()
    {
        return this.catalog.getPages();
    }

    /** The document information (title, author, producer, dates) written at finish. */
    public ParserContext getParserContext()
    {
        return this.parserContext;
    }

    public OutlineTree getOutlines()
    {
        return this.catalog.getOutlines();
    }

    public ResourceMap getSecurityHandler()
    {
        return this.securityHandler;
    }

    public StandardEncryption getEncryption()
    {
        return this.encryption;
    }
}
