/*
 * Builds an XMP metadata packet from the document's resource properties and stores it as the body
 * of a PDF stream object. write assembles separate rdf:Description blocks for the xmp, Dublin Core
 * and pdf namespaces, plus an optional PDF/A identification block, by nesting calls to xmlElement.
 * Text property values pass through escapeXml before they are wrapped. The packet is encoded as
 * UTF-8 into the stream before super.write runs, and writeExtraEntries adds the /Type and /Subtype
 * dictionary entries.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.engine.drawing.impl.util.ParserContext;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class XmpMetadataWriter extends PdfStreamObject {
  public XmpMetadataWriter(PdfDocumentContext document) {
    super(document);
  }

  // An unset date (MinValue) produces no element.
  private static String xmpDateElement(String name, BlockCodec date) {
    if (BlockCodec.isSameInstant(date, BlockCodec.MinValue)) return StringUtils2.EMPTY;
    return xmlElement(name, StringUtils2.EMPTY, StringUtils2.concatAll(date.format("s"), "Z"));
  }

  // Empty content produces no element; nested markup gets its own lines.
  private static String xmlElement(String elementName, String attributes, String content) {
    if (!StringChecks.hasText(content)) return StringUtils2.EMPTY;
    // With empty attributes no space is added, so xmlElement("a", "", "x") gives "<a>x</a>"
    // followed by a newline, while attributes "k=\"v\"" give "<a k=\"v\">x</a>".
    return StringUtils2.concatAll("<", elementName, attributes.length() == 0 ? StringUtils2.EMPTY : StringUtils2.concatAll(" ", attributes), ">", StringUtils2.endsWith(content, "<") ? "\n" : StringUtils2.EMPTY, content, !StringUtils2.startsWith(content, ">") ? StringUtils2.EMPTY : "\n", "</", elementName, ">\n");
  }

  private static String xmlLeafElement(String elementName, String content) {
    return xmlElement(elementName, StringUtils2.EMPTY, content);
  }

  private static String escapeXml(String str) {
    // Empty or blank input is returned unchanged, without any replacement.
    if (!StringChecks.hasText(str)) return str;
    // The ampersand must be replaced first; otherwise the ampersands in the "&lt;" and "&gt;"
    // entities would be escaped a second time.
    return StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(str, "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
  }

  @Override
  public void write(PdfWriter writer) {
    // The begin attribute takes the string decoded from the three UTF-8 bytes shown, and the
    // packet is closed by the end marker added below.
    final String startPacket = StringUtils2.format("<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n", Encoding.getUtf8Encoding().getString(new byte[] { -17, -69, -65 }));
    final ParserContext props = document.getResources();
    final String xmpBasic = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"", StringUtils2.concatAll(xmpDateElement("xmp:CreateDate", props.getOffsets()), xmpDateElement("xmp:ModifyDate", props.getSlots()), xmlLeafElement("xmp:CreatorTool", escapeXml(props.getType()))));
    // Because xmlElement returns an empty string for empty content, a whole nested chain
    // collapses. If getKind() is empty, rdf:li yields "", so rdf:Alt and dc:title also yield "",
    // and no title markup is written.
    final String dublinCore = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"", StringUtils2.concatAll(xmlLeafElement("dc:format", "application/pdf"), xmlLeafElement("dc:title", xmlLeafElement("rdf:Alt", xmlElement("rdf:li", "xml:lang=\"x-default\"", escapeXml(props.getKind())))), xmlLeafElement("dc:creator", xmlLeafElement("rdf:Seq", xmlLeafElement("rdf:li", escapeXml(props.getLabel())))), xmlLeafElement("dc:description", xmlLeafElement("rdf:Alt", xmlElement("rdf:li", "xml:lang=\"x-default\"", escapeXml(props.getName()))))));
    final String pdf = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"", StringUtils2.concatAll(xmlLeafElement("pdf:Keywords", escapeXml(props.getText())), xmlLeafElement("pdf:Producer", escapeXml(props.getValue()))));
    final String pdfaid;
    if (document.getSettings().isPdfA()) {
      String conformance;
      // Only levels 1 and 2 are accepted: 1 maps to conformance "A" and 2 to "B". Any other level
      // throws, even though PDF/A output is enabled.
      switch (document.getSettings().getPdfaLevel()) {
        case 1: 
          conformance = "A";
          break;
        case 2: 
          conformance = "B";
          break;
        default: 
          throw new ArgumentOutOfRangeException("compliance");
      }
      
      // The part is fixed at "1" whatever the level, so only the conformance letter changes
      // between the two levels.
      pdfaid = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"", StringUtils2.concatAll(xmlLeafElement("pdfaid:part", "1"), xmlLeafElement("pdfaid:conformance", conformance)));
    }
    else {
      pdfaid = StringUtils2.EMPTY;
    }
    
    // Blocks that came out empty add nothing to the concatenation, but the rdf:RDF and x:xmpmeta
    // wrappers always remain because xmpBasic always has content.
    final String xpacket = StringUtils2.concatAll(startPacket, xmlElement("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"", xmlElement("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"", StringUtils2.concatAll(xmpBasic, dublinCore, pdf, pdfaid))), "<?xpacket end=\"w\"?>\n");
    final byte[] bytes = Encoding.getUtf8Encoding().encodeString(xpacket);
    writeBytes(bytes, 0, bytes.length);
    // The encoded packet is written into the stream with writeBytes before delegating to
    // super.write.
    super.write(writer);
  }

  @Override
  final void writeExtraEntries(PdfWriter writer) {
    // These two entries mark the stream dictionary as an XML metadata stream.
    writer.writeEntry("/Type", "/Metadata");
    writer.writeEntry("/Subtype", "/XML");
  }
}
