/*
 * Turns an XMP packet string into an XmpPacket. It parses the string into a DOM fragment and runs
 * separate parsers over it in turn: the xpacket header, the trailer, the optional xmpmeta element,
 * the rdf:RDF root and then the RDF description tree. Header and trailer failures are swallowed
 * and leave those parts null, while a missing RDF root aborts the load. The tree parser is built
 * around the same root parser instance.
 */
package app.forms.xmp.internal.xml.parser;

import app.core.lib.engine.exceptions.XmpStructureException;
import app.forms.core.collections.ResizableList;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.xmp.PacketTrailer;
import app.forms.core.xmp.RdfNamespaces;
import app.forms.core.xmp.RdfNode;
import app.forms.core.xmp.ArithmeticDecoder;
import app.forms.core.xmp.XmpMetaElement;
import app.collection.XmpPacket;
import app.forms.core.xmp.XpacketHeader;

public final class XmpDocumentParser extends XmlSource {
	private RdfRootReader rdfRootParser;
	private DocumentConverter trailerParser;
	private ResultFactory headerParser;
	private XmpMetaNodeParser metaParser;
	private XmpTreeParser treeParser;

	/**
	 * Defaults to lenient mode, which the header parser uses to accept a packet without a byte
	 * order mark.
	 */
	public XmpDocumentParser(String content) {
		this(content, true);
	}

	public XmpDocumentParser(String content, boolean lenient) {
		super(content, lenient);
		initParsers();
	}

	private void initParsers() {
		metaParser = new XmpMetaNodeParserImpl();
		headerParser = new XmpHeaderParser();
		trailerParser = new XmpTrailerParser();
		rdfRootParser = new RdfRootParser();
		treeParser = new RdfParser(rdfRootParser);
	}

	@Override
	protected final XmpPacket load() {
		DocumentImpl packet = new DocumentImpl();
		packet.setKeepWhitespace(true);
		packet.parseFragment(xmlContent);
		XpacketHeader headerInfo = null;
		XmpMetaElement metaInfo = null;
		PacketTrailer trailerInfo = null;
		RdfNamespaces namespacesInfo;
		ArithmeticDecoder metadata;

		try
		{
			// Any runtime failure here, including an XmpStructureException for a bad header,
			// leaves headerInfo null instead of failing the load.
			headerInfo = headerParser.create(packet, lenient);
		}
		catch (RuntimeException e)
		{
			// do not read header info
		}
		
		try
		{
			trailerInfo = trailerParser.convert(packet);
		}
		catch (RuntimeException e)
		{
			// do not read trailer info
		}
		
		// xmpmeta is optional; without a single matching element, metaInfo stays null.
		if (metaParser.canParse(packet)) {
			metaInfo = metaParser.parse(packet);
		}
		
		namespacesInfo = rdfRootParser.parseRdf(packet);
		if (namespacesInfo == null)
		{
			throw new XmpStructureException(StringUtils2.format("Invalid XMP structure. Rdf root not found. XMP: {0}", xmlContent));
		}

		metadata = treeParser.parseTree(packet);
		XmpPacket result = new XmpPacket(headerInfo, trailerInfo, metaInfo);
		result.setRdfFrame(namespacesInfo);

		final ResizableList.Enumerator iterator = metadata.openIterator();
		try
		{
			while (iterator.hasNext())
			{
				result.addDescription((RdfNode) iterator.next());
			}
		}
		finally
		{
			// Only iterators that are Disposable2 are disposed, and this happens whether or not
			// the copy loop finished.
			if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
				iterator.dispose();
			}
		}
		
		return result;
	}
}
