/*
 * Models an XMP metadata packet as a keyed collection of XmpValue entries, stored as child
 * elements of one selected root NodeView taken from a list of packet roots. The constructors fill
 * that list in one of three ways: with a single empty schema, from a template filled with a date
 * and format fields, or from a stream whose text is parsed and searched recursively for nodes that
 * begin with an xpacket header. Lookups, edits and iteration all go through getRoot, which picks
 * index 0 lazily unless selectRoot chose another root first. writeTo serializes one root by index
 * between xpacket header and trailer instructions. A separate wrapper object holds the header,
 * trailer and descriptions and serializes on its own, apart from the root list.
 */
package app.collection;

import app.forms.runtime.core.system.collections.generic.KeyValuePair;

import app.forms.ElementUtil;
import app.forms.PdfaExtensionSchemas;
import app.forms.QName;
import app.pdf.gts.PdfaConverterBase;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.port.system.core.io.StringInput;
import app.forms.runtime.core.system.xml.ProcessingInstruction;
import app.forms.runtime.core.system.xml.PullEventXmlWriter;
import app.forms.port.system.core.io.TextReader;
import app.forms.runtime.compat.system.text.HmacFactory;
import lib.shared.core.runtime.port.system.xml.WriterSettings;
import app.forms.runtime.core.system.xml.XmlNode;
import lib.shared.core.runtime.port.system.xml.XmlWriter;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.XmpValue;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XmpPacket
		implements
		app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.KeyedCollection<String, XmpValue> {
	private static final Logger LOGGER = Logger.getLogger(XmpPacket.class.getName());
	/**
	 * Stays null until getRoot or selectRoot sets it; after that, getRoot keeps returning it even
	 * if the list changes.
	 */
	private NodeView selectedRoot;
	/**
	 * Owner document passed to new schemas and entries; collectFrom replaces it with a fresh one.
	 */
	private DictInitializer document = null;
	/**
	 * Packet roots in discovery order; selectRoot and writeTo index into this list.
	 */
	private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<NodeView> 
			nodes = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<NodeView>();
	private Object lock = new Object();
	// Header, xmpmeta, trailer and rdf:Description list of the packet as image metadata writes it.
	private app.forms.core.xmp.CatalogChangeListener wrapper = new app.forms.core.xmp.CatalogChangeListener();

	static {
		// Turned off so that parse failures logged at INFO go only to handlers attached to this
		// logger, not to parent handlers.
		LOGGER.setUseParentHandlers(false);
	}

	/**
	 * Starts with one empty RdfSchema so that getRoot has a root to return.
	 */
	public XmpPacket() {
		this.document = new DictInitializer();
		this.nodes.add(new RdfSchema(this.document));
	}

	public XmpPacket(app.forms.core.xmp.XpacketHeader header, app.forms.core.xmp.PacketTrailer trailer, app.forms.core.xmp.XmpMetaElement meta) {
		// Runs the default constructor first so the empty schema exists before the wrapper is
		// replaced.
		this();
		this.wrapper = new app.forms.core.xmp.CatalogChangeListener(header, trailer, meta);
	}

	public void setRdfFrame(app.forms.core.xmp.RdfNamespaces rdfFrame) {
		this.wrapper.setRdfFrame(rdfFrame);
	}

	public app.forms.core.xmp.RdfNode[] getDescriptions() {
		return this.wrapper.getDescriptions();
	}

	public void addDescription(app.forms.core.xmp.RdfNode description) {
		this.wrapper.addDescription(description);
	}

	public String serialize() {
		return this.wrapper.serialize();
	}

	/**
	 * Does not chain to this(), so the root list starts empty and is filled only by collectFrom. A
	 * nonzero classifyFormat result selects the basic template with only the date; zero selects
	 * the PDFA template with the date, part number and level letter.
	 */
	public XmpPacket(DateTime dateTime, int format) {
		DocumentImpl document1 = new DictInitializer();
		String template;
		if (PdfaConverterBase.classifyFormat(format) != 0) {
			template = StringUtils2.format(XmpTemplates.BASIC_TEMPLATE, Convert.ToString(dateTime));
		} else {
			String conformance = PdfaConverterBase.getPartNumber(format);
			String level = PdfaConverterBase.getLevelLetter(format);
			template = StringUtils2.format(XmpTemplates.PDFA_TEMPLATE, Convert.ToString(dateTime), conformance, level);
		}
		document1.parseString(template);
		this.collectFrom(document1);
	}

	public XmpPacket(AbstractStream stream) {
		this.document = new DictInitializer();
		this.parse(stream);
	}

	/**
	 * A node whose own first child is the header becomes a root, and its children are not
	 * searched. Otherwise, each child that starts with the header becomes a root without descent,
	 * and any other child with children is searched recursively. For example, a wrapper element
	 * whose second child starts with the header yields one root for that child.
	 */
	private void collectPackets(XmlNode node, DictInitializer target) {
		XmlNode child = node.getFirstChild();
		// a node whose first child is the xpacket header with the standard packet id is a packet root
		if (child != null && child instanceof ProcessingInstruction && "xpacket".equals(child.getNodeName()) && 
				StringUtils2.contains(child.getValueText(), "W5M0MpCehiHzreSzNTczkc9d")) {
			RdfSchema schema = new RdfSchema(node, target);
			this.nodes.add(schema);
		} else {
			for (XmlNode child1 : (Iterable<XmlNode>) node.getChildNodes()) {
				XmlNode first = child1.getFirstChild();
				if (first != null && first instanceof ProcessingInstruction && "xpacket".equals(first.getNodeName()) &&
						StringUtils2.contains(first.getValueText(), "W5M0MpCehiHzreSzNTczkc9d")) {
					RdfSchema rdfSchema = new RdfSchema(child1, target);
					this.nodes.add(rdfSchema);
					continue;
				}
				if (!child1.hasChildNodes()) continue;
				this.collectPackets(child1, target);
			}
		}
	}

	/**
	 * Errors from readText propagate to the caller, while parse and collect errors are logged and
	 * swallowed, so bad markup never throws from this method.
	 */
	private void parse(AbstractStream stream) {
		TextReader reader = new StringInput(readText(stream));
		try {
			DictInitializer nodes = new DictInitializer();
			try {
				nodes.parse(reader);
				this.collectFrom(nodes);
				// Fallback when no header was found: each top-level node of type 1 is wrapped
				// directly, and a node that RdfSchema rejects with BaseException is logged and
				// skipped.
				if (this.nodes.size() == 0) {
					for (XmlNode node : (Iterable<XmlNode>) nodes.getChildNodes()) {
						if (node.getNodeType() != 1) continue;
						try {
							RdfSchema schema = new RdfSchema(node, this.document);
							this.nodes.add(schema);
							continue;
						}
						catch (BaseException ex) {
							LOGGER.log(Level.INFO, "Exception occur", ex);
						}
					}
				}
			}
			catch (Exception ex) {
				LOGGER.log(Level.INFO, "Exception occur", ex);
			}
		}
		finally {
			// Runs whether or not parsing threw.
			reader.dispose();
		}
		// Guarantees at least one root even for empty or unparseable input, so getRoot never
		// returns null afterwards.
		if (this.nodes.size() == 0) {
			this.nodes.add(new RdfSchema(this.document));
		}
	}

	/**
	 * Swaps in a fresh owner document before collecting, so roots and later entries belong to it
	 * rather than to the parsed document. Top-level nodes of type 7 are skipped, and the recursive
	 * search starts at each remaining node.
	 */
	private void collectFrom(DocumentImpl doc) {
		this.document = new DictInitializer();
		for (XmlNode node : (Iterable<XmlNode>) doc.getChildNodes()) {
			if (node.getNodeType() == 7) continue;
			this.collectPackets(node, this.document);
		}
	}

	/**
	 * The packet's text: UTF-16 when the stream starts with its byte order mark, UTF-8 otherwise
	 * (a UTF-8 mark is dropped).
	 */
	private static String readText(AbstractStream stream) {
		byte[] bytes;
		try {
			// An IOException is rethrown as InvalidOperationException. Example: bytes FF FE 41 00
			// decode as UTF-16LE after the mark to "A".
			bytes = stream.asInputStream().readAllBytes();
		} catch (java.io.IOException e) {
			throw new app.forms.runtime.core.system.InvalidOperationException(e.getMessage(), e);
		}
		if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
			return new String(bytes, 2, bytes.length - 2, java.nio.charset.StandardCharsets.UTF_16BE);
		}
		if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
			return new String(bytes, 2, bytes.length - 2, java.nio.charset.StandardCharsets.UTF_16LE);
		}
		// Start becomes 3 only when all three mark bytes are present, so a two-byte input always
		// decodes from 0.
		int start = bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF ? 3 : 0;
		return new String(bytes, start, bytes.length - start, java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Order matters: the header (begin set to U+FEFF, plus the id), then the packet's node, then
	 * the end="r" trailer, each through its own PullEventXmlWriter on the same output. The scratch
	 * document exists only to create the instructions.
	 */
	private static void writeWrapper(XmlWriter output, NodeView packet) {
		DocumentImpl doc = new DictInitializer();
		doc.createProcessingInstruction("xpacket", StringUtils2.format("begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"", '\ufeff')).writeTo(new PullEventXmlWriter(output));
		packet.toNode().writeTo(new PullEventXmlWriter(output));
		doc.createProcessingInstruction("xpacket", "end=\"r\"").writeTo(new PullEventXmlWriter(output));
	}

	/**
	 * Returns null only while the root list is empty and no root has been selected.
	 */
	private NodeView getRoot() {
		if (this.selectedRoot == null && this.nodes.size() > 0) {
			this.selectRoot(0);
		}
		return this.selectedRoot;
	}

	public int nodeCount() {
		return this.nodes.size();
	}

	/**
	 * Collects the qualified names of the root's elements in iteration order.
	 */
	public app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectCollection<String> listKeys() {
		app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<String> words = 
				new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<String>();
		Iterator iter = this.getRoot().iterator();
		while (iter.hasNext()) {
			Element2 h = (Element2)iter.next();
			String key = h.getQName().getName();
			words.add(key);
		}
		return words;
	}

	public void registerNamespace(String prefix, String uri) {
		this.getRoot().addNamespace(prefix, uri);
	}

	/**
	 * Removing first leaves the key with at most the one new element; a null value makes this a
	 * pure removal.
	 */
	public void setEntry(String key, XmpValue value) {
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		this.removeKey(key);
		if (value != null) {
			this.setProperty(key, value);
		}
	}

	/**
	 * Removes only the first element whose name equals the key and stops iterating right after the
	 * removal.
	 */
	public boolean removeKey(String key) {
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		Iterator iter = this.getRoot().iterator();
		while (iter.hasNext()) {
			Element2 entry = (Element2)iter.next();
			if (!StringUtils2.equalsSafe(entry.getQName().getName(), key)) continue;
			this.getRoot().removeElement(entry);
			return true;
		}
		return false;
	}

	public void selectRoot(int index) {
		this.selectedRoot = (NodeView)this.nodes.getElement(index);
	}

	@Override
	public boolean containsKey(String key) {
		return this.hasKey(key);
	}

	/**
	 * The key must split into exactly two parts: "dc:title" gives prefix dc and name title, while
	 * "title" or "a:b:c" is rejected. The prefix must resolve through the root's namespaces, which
	 * registerNamespace adds. Existing entries with the same key are not removed here; setEntry
	 * does that.
	 */
	public void setProperty(String key, XmpValue value) {
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		String[] parts = StringUtils2.splitByChars(key, ':');
		if (parts.length != 2) {
			throw new ArgumentOutOfRangeException("Key is not valid.");
		}
		String nsUri = this.getRoot().resolveName(parts[0]);
		if (nsUri == null || StringUtils2.equalsSafe(nsUri, StringUtils2.EMPTY)) {
			throw new ArgumentOutOfRangeException("Unknown prefix. Need to call method RegisterNamespaceURI");
		}
		QName qName = ElementUtil.newEntryFromPage(parts[0], parts[1], nsUri, value);
		this.getRoot().addElement(BlockCodec.create(qName, this.getRoot(), this.document));
	}

	/**
	 * The index picks the root independently of selectedRoot. Output has no XML declaration,
	 * one-space indentation and LF line ends. The flush pushes buffered text into the stream.
	 */
	public void writeTo(AbstractStream xmp, int index) {
		NodeView packet = (NodeView)this.nodes.getElement(index);
		WriterSettings settings = new WriterSettings();
		settings.setIndent(true);
		settings.setOmitXmlDeclaration(true);
		settings.setIndentChars(" ");
		settings.setNewLineChars("\n");
		settings.setEncodingContext(new HmacFactory(false));
		settings.setStandalone(false);
		XmlWriter writer = XmlWriter.createFromReader(xmp, settings);
		XmpPacket.writeWrapper(writer, packet);
		writer.flush();
	}

	@Override
	public app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator<app.forms.runtime.core.system.collections.generic.KeyValuePair<String, XmpValue>> indexedIterator() {
		// Yields name/value pairs from the current root.
		return new EntryIterator(this.getRoot());
	}

	@Override
	public Iterator iterator() {
		return this.indexedIterator();
	}

	@Override
	public XmpValue get(String key) {
		// Returns null when no child has that name; otherwise it returns the value of the child
		// that findChildByName finds.
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		if (this.getRoot().findChildByName(key) == null) {
			return null;
		}
		return this.getRoot().findChildByName(key).getQName().getValue();
	}

	public int rootCount() {
		return this.nodes.size();
	}

	/**
	 * Returns null when the current root is not an RdfSchema.
	 */
	public app.forms.pdf.Font2.CacheMap<String, PdfaExtensionSchemas> getNamespaces() {
		RdfSchema rdfSchema = app.forms.core.util.base.Coercions.castOrNull(this.getRoot(), RdfSchema.class);
		if (rdfSchema == null) {
			return null;
		}
		return rdfSchema.getSchemas();
	}

	@Override
	public int size() {
		return this.getRoot().getCount();
	}

	/**
	 * Unlike the other accessors, a missing root yields false here, and a null key is compared
	 * through equalsSafe rather than rejected.
	 */
	public boolean hasKey(String key) {
		if (this.getRoot() == null) {
			return false;
		}
		Iterator iter = this.getRoot().iterator();
		while (iter.hasNext()) {
			Element2 h = (Element2)iter.next();
			if (!StringUtils2.equalsSafe(h.getQName().getName(), key)) continue;
			return true;
		}
		return false;
	}

	public String lookupNamespaceUri(String prefix) {
		// An RdfSchema root resolves through lookupUri with a false flag; any other root uses
		// resolveName.
		if (app.forms.core.util.base.Coercions.isInstanceOf(this.getRoot(), RdfSchema.class)) {
			return app.forms.core.util.base.Coercions.castOrNull(this.getRoot(), RdfSchema.class)
					.lookupUri(prefix, false);
		}
		return this.getRoot().resolveName(prefix);
	}

	/**
	 * Wraps the root's resettable iterator, building a new KeyValuePair from each element's QName
	 * on each next call. reset rewinds the delegate, remove is unsupported, and dispose does
	 * nothing.
	 */
	static final class EntryIterator
			implements
			app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator {
		private NodeView root;
		private app.forms.runtime.lang.core.CacheStorage.ResettableIterator<Element2> delegate;

		public EntryIterator(NodeView root) {
			this.root = root;
			this.delegate = root.resettableIterator();
		}

		@Override
		public final void dispose() {
		}

		@Override
		public final boolean hasNext() {
			return this.delegate.hasNext();
		}

		@Override
		public final Object next() {
			QName value = this.delegate.next().getQName();
			return new app.forms.runtime.core.system.collections.generic.KeyValuePair<String, XmpValue>(value.getName(), value.getValue());
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset() {
			this.delegate.reset();
		}
	}

}
