package app.collection;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * 
 * This class contains different templates of xmp
 */
public class XmpTemplates
{
    /**
     * Basic template
     */
    public static final String BASIC_TEMPLATE = StringUtils2.concat(
            "<?xpacket begin='' id='W5M0MpCehiHzreSzNTczkc9d'?>", "\r\n",
            "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 4.0-c316 44.253921, Sun Oct 01 2006 17:14:39\">", "\r\n",
            "<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>", "\r\n",
            "<rdf:Description rdf:about='' xmlns:pdf='http://ns.adobe.com/pdf/1.3/'>", "\r\n",
            "<pdf:Keywords></pdf:Keywords>", "\r\n",
            "<pdf:Producer>Acme ltd http://acme.example</pdf:Producer>", "\r\n",
            "</rdf:Description>", "\r\n",
            "<rdf:Description rdf:about='' xmlns:xmp='http://ns.adobe.com/xap/1.0/'>", "\r\n",
            "<xmp:CreatorTool>Acme.pdf</xmp:CreatorTool>", "\r\n",
            "<xmp:CreateDate>{0}</xmp:CreateDate>", "\r\n",
            "<xmp:ModifyDate>{0}</xmp:ModifyDate>", "\r\n",
            "</rdf:Description>", "\r\n",
            "<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">", "\r\n",
            "<dc:format>application/pdf</dc:format>", "\r\n",
            "<dc:creator> <rdf:Seq> <rdf:li></rdf:li></rdf:Seq></dc:creator>", "\r\n",
            "<dc:title> <rdf:Alt> <rdf:li></rdf:li></rdf:Alt></dc:title>", "\r\n",
            "<dc:description><rdf:Alt><rdf:li></rdf:li></rdf:Alt></dc:description>",
            "\r\n",
            "</rdf:Description>", "\r\n",
            "</rdf:RDF>", "\r\n",
            "</x:xmpmeta>", "\r\n",          
            "<?xpacket end='r'?>");

    /**
     * PDFA xmp template
     */
    public static final String PDFA_TEMPLATE = StringUtils2.concat(
            "<?xpacket begin='' id='W5M0MpCehiHzreSzNTczkc9d'?>", "\r\n",
            "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 4.0-c316 44.253921, Sun Oct 01 2006 17:14:39\">","\r\n",
            "<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>", "\r\n",
            "<rdf:Description rdf:about='' xmlns:pdf='http://ns.adobe.com/pdf/1.3/'>", "\r\n",
            "<pdf:Keywords></pdf:Keywords>", "\r\n",
            "<pdf:Producer>Acme ltd http://acme.example</pdf:Producer>", "\r\n",
            "</rdf:Description>", "\r\n",
            "<rdf:Description rdf:about='' xmlns:xmp='http://ns.adobe.com/xap/1.0/'>", "\r\n",
            "<xmp:CreatorTool>Acme.pdf</xmp:CreatorTool>", "\r\n",
            "<xmp:CreateDate>{0}</xmp:CreateDate>", "\r\n",
            "<xmp:ModifyDate>{0}</xmp:ModifyDate>", "\r\n",
            "</rdf:Description>", "\r\n",
            "<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">","\r\n",
            "<dc:format>application/pdf</dc:format>", "\r\n",
            "<dc:creator> <rdf:Seq> <rdf:li></rdf:li></rdf:Seq></dc:creator>", "\r\n",
            "<dc:title> <rdf:Alt> <rdf:li></rdf:li></rdf:Alt></dc:title>", "\r\n",
            "<dc:description><rdf:Alt><rdf:li></rdf:li></rdf:Alt></dc:description>","\r\n",
            "</rdf:Description>", "\r\n",
            "<rdf:Description  xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\">", "\r\n",
            "<pdfaid:part>{1}</pdfaid:part>", "\r\n",
            "<pdfaid:conformance>{2}</pdfaid:conformance>", "\r\n",
            "</rdf:Description></rdf:RDF>", "\r\n",
            "</x:xmpmeta>", "\r\n",          
            "<?xpacket end='r'?>");

    /**
     * PDFUA xmp template
     */
    public static final String PDFUA_TEMPLATE = StringUtils2.concat(
            "<?xpacket begin='' id='W5M0MpCehiHzreSzNTczkc9d'?>", "\r\n",
            "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 4.0-c316 44.253921, Sun Oct 01 2006 17:14:39\">","\r\n",
            "<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>", "\r\n",
            "<rdf:Description rdf:about='' xmlns:pdf='http://ns.adobe.com/pdf/1.3/'>", "\r\n",
            "<pdf:Keywords></pdf:Keywords>", "\r\n",
            "<pdf:Producer>Acme ltd http://acme.example</pdf:Producer>", "\r\n",
            "</rdf:Description>", "\r\n",
            "<rdf:Description rdf:about='' xmlns:xmp='http://ns.adobe.com/xap/1.0/'>", "\r\n",
            "<xmp:CreatorTool>Acme.pdf</xmp:CreatorTool>", "\r\n",
            "<xmp:CreateDate>{0}</xmp:CreateDate>", "\r\n",
            "<xmp:ModifyDate>{0}</xmp:ModifyDate>", "\r\n",
            "</rdf:Description>", "\r\n",
            "<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">", "\r\n",
            "<dc:format>application/pdf</dc:format>", "\r\n",
            "<dc:creator> <rdf:Seq> <rdf:li></rdf:li></rdf:Seq></dc:creator>", "\r\n",
            "<dc:title> <rdf:Alt> <rdf:li></rdf:li></rdf:Alt></dc:title>", "\r\n",
            "<dc:description><rdf:Alt><rdf:li></rdf:li></rdf:Alt></dc:description>",
            "\r\n",
            "</rdf:Description>", "\r\n",
            "<rdf:Description  xmlns:pdfuaid=\"http://www.aiim.org/pdfua/ns/id/\">",
            "\r\n",
            "<pdfuaid:part>{1}</pdfuaid:part>", "\r\n",
            "</rdf:Description></rdf:RDF>", "\r\n",
            "</x:xmpmeta>","\r\n",
            "<?xpacket end='r'?>"          
            );

    /**
     * PDFUA Schema in xmp template
     */
    public static final String PDFUA_SCHEMA_TEMPLATE = StringUtils2.concat(
            "<?xpacket begin='' id='W5M0MpCehiHzreSzNTczkc9d'?>","\r\n",
            "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 5.2-c001 63.139439, 2010/09/27-13:37:26        \">","\r\n",                  
            "<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>","\r\n",
            "<rdf:Description rdf:about='' xmlns:pdf='http://ns.adobe.com/pdf/1.3/'>","\r\n",
            "<pdf:Keywords></pdf:Keywords>","\r\n",
            "<pdf:Producer>Acme ltd http://acme.example</pdf:Producer>","\r\n",
            "</rdf:Description>","\r\n",
            "<rdf:Description rdf:about='' xmlns:xmp='http://ns.adobe.com/xap/1.0/'>","\r\n",
            "<xmp:CreatorTool>Acme.pdf</xmp:CreatorTool>","\r\n",
            "<xmp:CreateDate>{0}</xmp:CreateDate>","\r\n",
            "<xmp:ModifyDate>{0}</xmp:ModifyDate>","\r\n",
            "</rdf:Description>","\r\n",
            "<rdf:Description rdf:about='' xmlns:dc=\"http://purl.org/dc/elements/1.1/\">",
            "\r\n",
            "<dc:format>application/pdf</dc:format>", "\r\n",
            "<dc:creator> <rdf:Seq> <rdf:li></rdf:li></rdf:Seq></dc:creator>", "\r\n",
            "<dc:title> <rdf:Alt> <rdf:li></rdf:li></rdf:Alt></dc:title>", "\r\n",
            "<dc:description><rdf:Alt><rdf:li></rdf:li></rdf:Alt></dc:description>",
            "\r\n",
            "</rdf:Description>","\r\n",
            "<rdf:Description rdf:about='' ","\r\n",
            "xmlns:pdfaExtension=\"http://www.aiim.org/pdfa/ns/extension/\" ","\r\n",
            "xmlns:pdfaSchema=\"http://www.aiim.org/pdfa/ns/schema#\" ","\r\n",
            "xmlns:pdfaProperty=\"http://www.aiim.org/pdfa/ns/property#\" ","\r\n",
            "xmlns:pdfuaid=\"http://www.aiim.org/pdfua/ns/id/\">","\r\n",
            "<pdfaExtension:schemas>","\r\n",
            "<rdf:Bag>","\r\n",
            "<rdf:li rdf:parseType=\"Resource\"> ","\r\n",
            "<pdfaSchema:schema>PDF/UA Universal Accessibility Schema</pdfaSchema:schema> ","\r\n",
            "<pdfaSchema:namespaceURI>http://www.aiim.org/pdfua/ns/id/</pdfaSchema:namespaceURI>","\r\n",
            "<pdfaSchema:prefix>pdfuaid</pdfaSchema:prefix>","\r\n",
            "<pdfaSchema:property> ","\r\n",
            "<rdf:Seq> ","\r\n",
            "<rdf:li rdf:parseType= \"Resource\" >","\r\n",
            "<pdfaProperty:name>part</pdfaProperty:name>","\r\n",
            "<pdfaProperty:valueType>Integer</pdfaProperty:valueType>","\r\n",
            "<pdfaProperty:category>internal</pdfaProperty:category>","\r\n",
            "<pdfaProperty:description>Indicates, which part of ISO 14289 standard is followed</pdfaProperty:description>","\r\n",
            "</rdf:li> ","\r\n",
            "</rdf:Seq> ","\r\n",
            "</pdfaSchema:property>","\r\n",
            "</rdf:li>","\r\n",
            "</rdf:Bag>","\r\n",
            "</pdfaExtension:schemas>","\r\n",
            "<pdfuaid:part>1</pdfuaid:part>","\r\n",
            "</rdf:Description>","\r\n",
            "</rdf:RDF>","\r\n",
            "</x:xmpmeta>","\r\n",          
            "<?xpacket end = 'w' ?>"                                                     
            );

}
