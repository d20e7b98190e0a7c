/*
 * Loads the XFA XML of a PDF entry into one DOM and writes later DOM edits back into the PDF. The
 * entry is either a single stream or an array of packet names and streams. The constructor parses
 * the data, registers query prefixes from the packets' own namespaces or from defaults, and
 * attaches one listener to three DOM event lists. For an array, an event finds the packet holding
 * the changed node and rewrites only that stream. For a single stream, it reserializes the whole
 * document. While deferred is set, events only mark dirty, and array changes are queued by packet
 * index.
 */
package app.forms.core.internal.xfa;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.runtime.compat.system.text.Encoding;
import lib.shared.core.runtime.port.system.xml.ContextNode;
import lib.shared.core.runtime.port.system.xml.XmlNode;
import lib.shared.core.runtime.port.system.xml.NamespaceNode;
import lib.shared.core.runtime.port.system.xml.PixelCallback;
import lib.shared.core.runtime.port.system.xml.RawFilter;
import lib.shared.core.runtime.port.system.xml.StreamCharReader;
import lib.shared.core.runtime.port.system.xml.ImageProcessor;
import lib.pdf.engine.core.filters.Decoder;
import lib.pdf.engine.core.filters.FilterChain;
import lib.pdf.engine.core.filters.Filter;
import app.pdf.engine.model.nodes.BeginPathRecord;
import app.core.lib.engine.exceptions.PdfFormatException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.stream.StreamObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import pdf.chart.PdfSignatureUtils;

public final class XdpParser
{
	/**
	 * When true, the listener holds changes back instead of writing them to the PDF.
	 */
	private boolean deferred = false;
	/**
	 * Filled once by getNodeNames and never rebuilt, so it reflects the array as first read.
	 */
	private String[] cachedNodeNames = null;
	/**
	 * Maps packet index to its changed node while saving is deferred; a later change to the same
	 * packet replaces the earlier one.
	 */
	private HashTable2 pendingChanges = new HashTable2();
	private boolean dirty = false;
	private ImageProcessor listener;
	private PdfObject sourceNode;
	private RawFilter domDocument;
	private ContextNode namespaces;

	public XdpParser(PdfObject source)
	{
		final XdpParser self = this;
		// Writes DOM changes back to the XFA entry, either per packet or as the whole document
		this.listener = new ImageProcessor()
		{
			@Override
			public void visit(Object sender, PixelCallback callback)
			{
				if (self.sourceNode.isArray())
				{
					XmlNode[] nodes = new XmlNode[]{callback.getNode()};
					// nodes is a one-slot array, so the helper can hand back the matched packet
					// element in place of the changed node.
					int index = findMatchingIndex(nodes, self.getNodeNames());
					XmlNode node = nodes[0];
					if (index == -1)
					{
						// If nothing above the changed node is a packet, the search is retried
						// from the fallback node the callback supplies.
						node = callback.getFallback();
						if (node != null)
						{
							nodes[0] = node;
							index = findMatchingIndex(nodes, self.getNodeNames());
							node = nodes[0];
						}
					}
					// A change that no packet contains is dropped.
					if (index != -1)
					{
						if (self.deferred)
						{
							self.pendingChanges.set(index, node);
							self.dirty = true;
							return;
						}
						self.saveChange(index, node);
					}
				}
				else
				{
					if (self.deferred)
					{
						self.dirty = true;
						return;
					}
					self.saveDocument();
				}
			}
		};
		// A reference entry is replaced by the object its getValue yields, so the stream and array
		// checks below test the target.
		if (source.isReference())
		{
			source = (PdfObject) Coercions
				.castOrNull(source, PdfStringObject.class)
				.getValue();
		}
		this.sourceNode = source;
		this.domDocument = new RawFilter();
		HashTable2 nsMap = new HashTable2();
		if (source.isStream())
		{
			// The stream is disposed both when parsing throws, before rethrowing, and after it
			// succeeds.
			StreamObject stream = source.asStream().getSourceType();
			try {
				this.domDocument.parseStream(new StreamCharReader(stream.getDecodedData(), Encoding.getUtf8Encoding()));
			} catch (Throwable throwable) {
				if (stream != null) {
					stream.dispose();
				}
				throw throwable;
			}
			stream.dispose();
		}
		else if (source.isArray())
		{
			// Collects every packet's bytes in order, so the whole document is parsed in one pass
			// after the loop.
			ByteBuffer2 buffer = new ByteBuffer2();
			for (PdfObject child : (Iterable<PdfObject>) source.asArray())
			{
				if (child.asStream() != null)
				{
					StreamObject stream = child.asStream().getSourceType();
					try {
						int count = (int) stream.getDecodedData().getLength();
						byte[] bytes = new byte[count];
						stream.getDecodedData().readInto(bytes, 0, count);
						buffer.write(bytes, 0, count);
						ByteBuffer2 entry = new ByteBuffer2(bytes);
						try
						{
							RawFilter doc = new RawFilter();
							doc.parseStream(new StreamCharReader(entry, Encoding.getUtf8Encoding()));
							String s = StringUtils2.replace(doc.getDocumentElement().getAttributes().getNamedItem("xmlns").getNodeValue(), "http://www.xfa.org/schema/", "");
							if (!"".equals(s))
							{
								String[] parts = PdfSignatureUtils.splitByChar(s, '/');
								if (parts.length > 0)
								{
									nsMap.set(parts[0], doc.getDocumentElement().getAttributes().getNamedItem("xmlns").getNodeValue());
								}
							}
						} catch (RuntimeException ignored) {
						} finally {
							entry.dispose();
						}
					} catch (Throwable throwable) {
						if (stream != null) {
							stream.dispose();
						}
						throw throwable;
					}
					stream.dispose();
				}
			}
			// Goes back to offset 0 after the writes so the parser starts at the first packet.
			buffer.seek(0L, 0);
			this.domDocument.parseStream(new StreamCharReader(buffer, Encoding.getUtf8Encoding()));
		}
		else
		{
			throw new PdfFormatException("XDP can't be loaded. XFA entry has invalid format.");
		}
		// xdp and xfa always get fixed URIs. cfg, tmpl and locals take a packet's own namespace
		// when one was found and a default otherwise.
		this.namespaces = new ContextNode(this.domDocument.getNamespaceContext());
		this.namespaces.put("xdp", "http://ns.adobe.com/xdp/");
		this.namespaces.put("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
		if (nsMap.containsKey("xci")) {
			this.namespaces.put("cfg", (String) nsMap.getItem("xci"));
		} else {
			this.namespaces.put("cfg", "http://www.xfa.org/schema/xci/2.6/");
		}
		if (nsMap.containsKey("xfa-template")) {
			this.namespaces.put("tmpl", (String) nsMap.getItem("xfa-template"));
		} else {
			// Without a template namespace from the data, extra prefixes are registered for other
			// template versions so queries can name each one.
			this.namespaces.put("tmpl", "http://www.xfa.org/schema/xfa-template/2.6/");
			this.namespaces.put("tmpl25", "http://www.xfa.org/schema/xfa-template/2.5/");
			this.namespaces.put("tmpl24", "http://www.xfa.org/schema/xfa-template/2.4/");
			this.namespaces.put("tmpl28", "http://www.xfa.org/schema/xfa-template/2.8/");
		}
		if (nsMap.containsKey("xfa-locale-set")) {
			this.namespaces.put("locals", (String) nsMap.getItem("xfa-locale-set"));
		} else {
			this.namespaces.put("locals", "http://www.xfa.org/schema/xfa-locale-set/2.7/");
		}
		// The same listener sits on all three lists, so an event from any of them starts a
		// write-back.
		this.domDocument.fragmentNodes.add(this.listener);
		this.domDocument.processingNodes.add(this.listener);
		this.domDocument.entityElements.add(this.listener);
	}

	// Walks up the ancestors and returns the index of the outermost one whose name (with or
	// without prefix) is a packet name; that ancestor is left in nodes[0].
	private static int findMatchingIndex(XmlNode[] nodes, String[] names)
	{
		XmlNode node = null;
		int index = -1;
		// The walk goes on to the root, so a higher match overwrites a lower one and the outermost
		// packet wins. Within one node, the last matching name wins.
		while (nodes[0] != null)
		{
			for (int j = 0; j < names.length; j++)
			{
				// A prefixed name matches by the text after its first colon, so xfa:template is
				// compared as template.
				if (nodes[0].getName().equals(names[j]) || (PdfSignatureUtils.indexOfChar(nodes[0].getName(), ':') != -1 && StringUtils2.removeRange(nodes[0].getName(), 0, PdfSignatureUtils.indexOfChar(nodes[0].getName(), ':') + 1).equals(names[j])))
				{
					node = nodes[0];
					index = j;
				}
			}
			// Namespace nodes climb through their owner element, and all other nodes through
			// getParentNode.
			if (nodes[0] instanceof NamespaceNode)
			{
				nodes[0] = Coercions
					.castOrNull(nodes[0], NamespaceNode.class)
					.getOwnerElement();
			}
			else
			{
				nodes[0] = nodes[0].getParentNode();
			}
		}
		// When nothing matched, the slot is null and the result is -1.
		nodes[0] = node;
		return index;
	}

	private void saveChange(int index, XmlNode node)
	{
		// The filter stored in the dictionary and the coder that produces the bytes are made from
		// the same type code, so they agree.
		Filter filter = FilterChain.createByType(2);
		Decoder decoder = PdfSignatureUtils.createFilter(2);
		PdfDictionary dict = new BeginPathRecord(Coercions.castOrNull(this.sourceNode, PdfObjectSource.class));
		SequenceNode sequence = this.sourceNode.asArray();
		// The array holds name/stream pairs after a leading pair; this is the stream of the packet
		int childIndex = (index + 1 << 1) + 1;
		// Carries the old stream's dictionary entries into the new dictionary before the data is
		// replaced.
		for (String key : (PdfFieldIterable<String>) sequence.getNodeAt(childIndex).asStream().getKeys())
		{
			dict.setItem(key,
				this.sourceNode.asArray().getNodeAt(childIndex).asStream().getItem(key));
		}
		// Only the packet element is serialized, as UTF-8, not the whole DOM.
		byte[] bytes = decoder.decode(Encoding.getUtf8Encoding().encodeString(node.toXmlString()));
		this.sourceNode.asArray().getNodeAt(childIndex).asStream().getSourceType().setData(filter, dict, new ByteBuffer2(bytes));
	}


	private void saveDocument()
	{
		Filter filter = FilterChain.createByType(2);
		Decoder decoder = PdfSignatureUtils.createFilter(2);
		PdfDictionary dict = new BeginPathRecord(Coercions.castOrNull(this.sourceNode, PdfObjectSource.class));
		for (String key : (PdfFieldIterable<String>) this.sourceNode.asStream().getKeys())
		{
			dict.setItem(key, this.sourceNode.asStream().getItem(key));
		}
		ByteBuffer2 buffer = new ByteBuffer2();
		// The whole DOM is serialized, since a single stream holds the entire document.
		this.domDocument.writeNode(buffer);
		byte[] bytes = buffer.toByteArray();
		byte[] bytes1;
		try
		{
			bytes1 = decoder.decode(bytes);
		}
		catch (RuntimeException ignored)
		{
			// If coding with type 2 throws, both the filter and the coder switch to type 0, so the
			// stored filter still describes the data.
			filter = FilterChain.createByType(0);
			bytes1 = PdfSignatureUtils.createFilter(0).decode(bytes);
		}
		this.sourceNode.asStream().getSourceType().setData(filter, dict, new ByteBuffer2(bytes1));
	}

	private String[] getNodeNames()
	{
		if (this.cachedNodeNames == null)
		{
			// The first two and last two entries are not names. An array of 10 entries gives (10 -
			// 4) / 2 = 3 names, read from positions 2, 4 and 6.
			this.cachedNodeNames = new String[(this.sourceNode.asArray().getCount() - 4) / 2];
			for (int i = 2; i < this.sourceNode.asArray().getCount() - 2; i += 2)
			{
				this.cachedNodeNames[(i - 2) / 2] = this.sourceNode.asArray().getNodeAt(i).asString().getText();
			}
		}
		return this.cachedNodeNames;
	}

	public RawFilter getDomDocument()
	{
		return this.domDocument;
	}
}
