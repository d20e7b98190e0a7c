/*
 * Supplies the metadata and identifier steps shared by PDF save handlers, plus helpers for
 * escaping names and hex-encoding strings. addXmpMetadata first sets the creator tool and, when no
 * creation date exists, the modification date; for PDF/A documents it then loads the catalog's XMP
 * packet or starts an empty one, writes trimmed Info fields and offset-adjusted dates into it,
 * reparses the result as XML, nests dc entries in RDF containers and stores the indented UTF-8
 * text back in the catalog. readTrailer sets the two ID fields, so getComputedId and getTrailerId
 * return the constructor's initial values until it has run.
 */
package pdf.linear;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.TimeSpan;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteConverter;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.TimeZoneOffsets;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.core.system.xml.NamespaceContext;
import app.forms.runtime.core.system.xml.XmlNodeList;
import app.forms.runtime.core.system.xml.PullEventXmlWriter;
import lib.shared.core.runtime.port.system.xml.WriterSettings;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.XmlAttribute;
import lib.shared.core.runtime.port.system.xml.XmlWriter;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.security.cryptography.Md5Digest2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import engine.document.DocumentMetadata;
import app.stream.StreamObject;
import app.collection.XmpPacket;
import app.forms.XmpValue;
import pdf.core.document.PdfDocument;
import pdf.core.document.PdfDocumentState;
import pdf.core.document.CharClassifier;

import java.util.Iterator;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract class PdfWriterBase implements SaveHandler {
    private static final Logger logger = Logger.getLogger(PdfWriterBase.class.getName());
    static {
        // With parent handlers off, records such as the INFO entry in addXmpMetadata are published
        // only if a handler is attached to this logger itself.
        logger.setUseParentHandlers(false);
    }
    /**
     * Text form of the MD5 digest built in readTrailer, cut to at most 16 characters.
     */
    private String computedId;
    /**
     * Raw text of the trailer's first ID entry, or computedId when the trailer has no ID key.
     */
    private String trailerId;

    protected PdfWriterBase()
    {
        this.computedId = StringUtils2.EMPTY;
        this.trailerId = StringUtils2.EMPTY;
    }

    // Wraps the text of the selected node in the given RDF container elements
    private static void addRdfPath(DocumentImpl document, NamespaceContext context, String selectPath, String[] names)
    {
        // The leading "//" searches the whole document; only the first match is wrapped, so any
        // later matches keep their plain text.
        final XmlNodeList found = document.selectNodes(StringUtils2.concat("//", selectPath), context);
        final XmlNode node = found.getCount() > 0 ? found.getItem(0) : null;
        if (node != null)
        {
            String value = node.getTextContent();
            // The text is read before the children are removed so it can be put back as the
            // innermost node.
            node.removeAllChildren();
            XmlNode current = node;
            for (final String name : names)
            {
                final XmlNode childNode = document.createElementQualified(name, "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                // Only list items get xml:lang="x-default"; container elements are added without
                // attributes.
                if ("rdf:li".equals(name))
                {
                    final XmlAttribute attribute = document.createQualifiedAttribute("xml:lang");
                    attribute.setValue("x-default");
                    childNode.getAttributes().append(attribute);
                }

                current.appendChild(childNode);
                // Each new element nests inside the previous one, so names run outer to inner:
                // {"rdf:Alt", "rdf:li"} turns dc:title holding "Report" into dc:title, rdf:Alt,
                // rdf:li, then the text "Report".
                current = childNode;
            }

            final XmlNode textNode = document.createTextNode(value);
            current.appendChild(textNode);
        }
    }

    public static void addXmpMetadata(PdfDocument document)
    {
        // Nothing is done when the document has no Info, or when Info is the PDF null object.
        if (document.getInfo() == null || document.getInfo().asNull() != null)
        {
            return;
        }

        final DocumentMetadata metadata = PdfObjectFactory.createFontFromDescriptor(document);
        metadata.setCreatorTool("Contoso Group");
        if (!metadata.hasCreationDate())
        {
            metadata.setModificationDate(DateTime.now());
        }

        // Documents that are not PDF/A stop here, so their XMP stream is left as it was.
        if (!document.isPdfA())
        {
            return;
        }

        for (final PdfObject obtable : (PdfFieldIterable<PdfObject>) document.getInfo().asDictionary().getValues())
        {
            // Direct values with no parent are linked to the Info dictionary; indirect references
            // are skipped.
            if (!obtable.isReference() && obtable.getParent() == null)
            {
                obtable.setParent(document.getInfo());
            }
        }

        XmpPacket packet = null;
        if (document.getCatalog().getMetadata() != null)
        {
            // The stream is disposed in the finally block even when decoding or packet parsing
            // throws, and the exception still propagates.
            final StreamObject xmpStream = document.getCatalog().getMetadata().getSourceType();
            try
            {
                final AbstractStream decodedData = xmpStream.getDecodedData();
                packet = new XmpPacket(decodedData);
            }
            finally
            {
                if (xmpStream != null) xmpStream.dispose();
            }
        }

        // A missing stream and a packet with no nodes both lead to a fresh, empty packet.
        if (packet == null || packet.nodeCount() == 0)
        {
            packet = new XmpPacket();
        }

        // Prefixes already bound in a loaded packet keep their existing URI; only unbound prefixes
        // are added.
        registerNamespaceIfAbsent(packet, "xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
        registerNamespaceIfAbsent(packet, "xmp", "http://ns.adobe.com/xap/1.0/");
        registerNamespaceIfAbsent(packet, "dc", "http://purl.org/dc/elements/1.1/");
        registerNamespaceIfAbsent(packet, "pdf", "http://ns.adobe.com/pdf/1.3/");
        registerNamespaceIfAbsent(packet, "pdfaExtension", "http://www.aiim.org/pdfa/ns/extension/");
        registerNamespaceIfAbsent(packet, "pdfaSchema", "http://www.aiim.org/pdfa/ns/schema#");
        registerNamespaceIfAbsent(packet, "pdfaProperty", "http://www.aiim.org/pdfa/ns/property#");
        registerNamespaceIfAbsent(packet, "pdfaid", "http://www.aiim.org/pdfa/ns/id/");

        // Trimmed values are stored back in the metadata as well as in the packet; null stays null
        // and is skipped below.
        metadata.setSubject(trimOrNull(metadata.getSubject()));
        metadata.setTitle(trimOrNull(metadata.getTitle()));
        metadata.setAuthor(trimOrNull(metadata.getAuthor()));
        metadata.setKeywords(trimOrNull(metadata.getKeywords()));

        setPropertyIfNotNull(packet, "dc:description", metadata.getSubject());
        setPropertyIfNotNull(packet, "dc:title", metadata.getTitle());
        setPropertyIfNotNull(packet, "dc:creator", metadata.getAuthor());
        setPropertyIfNotNull(packet, "pdf:Producer", metadata.getProducer());
        setPropertyIfNotNull(packet, "pdf:Keywords", metadata.getKeywords());
        try {
            // Subtracting the stored offset moves the creation date to zero offset, e.g. 10:00
            // with a +02:00 offset becomes 08:00; on a RuntimeException the current local time and
            // the default zone's offset are used instead.
            metadata.setCreationDate(DateTime.add(metadata.getCreationDate(), TimeSpan.negate(metadata.getCreationTime()).produce()).produce());
        } catch (final RuntimeException runtimeException) {
            logger.log(Level.INFO, "Exception occur", runtimeException);
            final DateTime creationDate = DateTime.now();
            metadata.setCreationDate(creationDate.produce());
            metadata.setCreationTime(TimeZoneOffsets.getOffset(TimeZone.getDefault(), creationDate.produce()).produce());
        }
        // The modification date is shifted by its own offset the same way, with no fallback if
        // this throws.
        metadata.setModificationDate(DateTime.add(metadata.getModifiedDate(), metadata.getModifiedTime().negated()));
        // Both offsets are then set to zero, so the dates written below carry no zone suffix.
        metadata.setCreationTime(new TimeSpan());
        metadata.setModifiedTime(new TimeSpan());
        // formatXmpDate pads each field, e.g. month 3 and second 9 become "03" and "09".
        setPropertyIfNotNull(packet, "xmp:CreateDate", StringUtils2.concat(formatXmpDate(metadata.getCreationDate().produce()), ""));
        setPropertyIfNotNull(packet, "xmp:ModifyDate", StringUtils2.concat(formatXmpDate(metadata.getModifiedDate().produce()), ""));
        setPropertyIfNotNull(packet, "xmp:CreatorTool", metadata.getCreatorTool());

        final ByteBuffer2 buffer = new ByteBuffer2();
        // Every root of the packet is written into one buffer so it can be reparsed as a single
        // UTF-8 XML document for the RDF edits.
        for (int i = 0; i < packet.rootCount(); i++)
        {
            packet.writeTo(buffer, i);
        }

        final DocumentImpl xmlDocument = new DocumentImpl();
        xmlDocument.parseString(new String(buffer.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));

        // The prefixes must be declared here for the prefixed XPath queries in addRdfPath to
        // resolve.
        final NamespaceContext context = new NamespaceContext(xmlDocument.getSymbolTable());
        context.declarePrefix("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        context.declarePrefix("dc", "http://purl.org/dc/elements/1.1/");
        // Description and title become rdf:Alt language alternatives, while creator becomes an
        // ordered rdf:Seq.
        addRdfPath(xmlDocument, context, "dc:description", new String[]{"rdf:Alt", "rdf:li"});
        addRdfPath(xmlDocument, context, "dc:title", new String[]{"rdf:Alt", "rdf:li"});
        addRdfPath(xmlDocument, context, "dc:creator", new String[]{"rdf:Seq", "rdf:li"});

        final ByteBuffer2 output = new ByteBuffer2();
        // One-space indents, LF line ends, no XML declaration and UTF-8 without a byte-order mark.
        final WriterSettings xmlWriterSetting = new WriterSettings();
        xmlWriterSetting.setIndent(true);
        xmlWriterSetting.setOmitXmlDeclaration(true);
        xmlWriterSetting.setIndentChars(" ");
        xmlWriterSetting.setNewLineChars("\n");
        xmlWriterSetting.setEncodingContext(Encoding.getUtf8NoBomEncoding());

        final XmlWriter xmlWriter = XmlWriter.createFromReader(output, xmlWriterSetting);
        xmlDocument.writeTo(new PullEventXmlWriter(xmlWriter));
        // Closing the writer before reading the buffer ensures all written output is in it.
        xmlWriter.close();

        // The flag passed is true only when the document is not marked as modified.
        document.getCatalog().setMetadata(output.toByteArray(), !document.isModified());
    }

    private static void registerNamespaceIfAbsent(XmpPacket packet, String prefix, String uri)
    {
        if (packet.lookupNamespaceUri(prefix) == null)
        {
            packet.registerNamespace(prefix, uri);
        }
    }

    private static String trimOrNull(String input)
    {
        return input != null ? input.trim() : null;
    }

    private static String formatXmpDate(DateTime dateTime)
    {
        return StringUtils2.format("{0:D4}-{1:D2}-{2:D2}T{3:D2}:{4:D2}:{5:D2}",
            dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
            dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
    }

    protected static String escapeName(final String name) 
    {
        // Null returns null; an empty name returns an empty string.
        if (name == null) {
            return null;
        }
        final TextBuilder sb = new TextBuilder();
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            // Each character is escaped on its own through CharClassifier with mode 2, and the
            // pieces are joined in input order.
            sb.appendString(CharClassifier.escapeChar(c, 2));
        }
        return sb.toString();
    }

    private static void setPropertyIfNotNull(XmpPacket packet, String name, String value)
    {
        // Null values leave any existing entry in the packet unchanged.
        if (value != null)
        {
            final XmpValue xmpValue = new XmpValue(value);
            packet.setEntry(name, xmpValue);
        }
    }

    /** The string's characters (one byte each) as upper-case hex digits, for a hex string such as an ID. */
    protected static String toHex(String value)
    {
        return CharClassifier.encodeHex(CharClassifier.stringToBytes(value));
    }

    protected final String getComputedId()
    {
        return computedId;
    }

    protected final String getTrailerId()
    {
        return trailerId;
    }

    protected final PdfDictionary readTrailer(PdfDocument document)
    {
        // The cast requires the document to be a PdfDocumentState; any other PdfDocument throws
        // ClassCastException.
        final PdfDocumentState form = (PdfDocumentState) document;
        final PdfDictionary trailer = form.getTrailer();
        // Starting with the current time makes the digest input differ between calls even when
        // Info does not change.
        String infoString = StringUtils2.concat(DateTime.now().toString(), " CONTOSO ");
        if (trailer.containsKey("Info"))
        {
            final PdfDictionary value = trailer.getValueOf("Info").asDictionary();
            // A non-dictionary Info value yields null here and contributes nothing.
            if (value != null)
            {
                final Iterator keys = value.getKeys().iterator();
                while (keys.hasNext())
                {
                    final PdfObject obtable = value.getValueOf((String) keys.next());
                    // Only string values are added, one after another in key iteration order;
                    // other value types are skipped.
                    if (obtable.asString() != null)
                    {
                        infoString = StringUtils2.concat(infoString, obtable.asString().getValue());
                    }
                }
            }
        }

        // The computed ID is taken from an MD5 digest of the current time and the Info values
        final byte[] name = Encoding.getAscii().encodeString(infoString);
        this.computedId = ByteConverter.bytesToStringAll(new Md5Digest2().transform(name));
        // Longer digest text is cut to its first 16 characters; shorter text is kept whole.
        if (computedId.length() > 16)
        {
            computedId = StringUtils2.substringRange(computedId, 0, 16);
        }

        // An existing ID is kept as raw text from its first array element, and computedId is still
        // updated for getComputedId.
        trailerId = trailer.containsKey("ID")
            ? trailer.getValueOf("ID").asArray().getNodeAt(0).asString().getRawText()
            : computedId;

        return trailer;
    }

}
