package app.forms;

import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import java.nio.charset.StandardCharsets;

/**
 * Buffers content streams for a page and splices them into the page's Contents array: streams go
 * before the existing content, pending streams go after it.
 */
public class PageContents {
	private static byte[] newline;
	private Page document;
	private ResizableList<ContentElement> streams;
	private ResizableList<ContentElement> pendingStreams;
	private String streamRef;
	private String pendingRef;
	private int nestingDepth;
	private int deferredCount;

	static {
		// CR LF pair. It starts the pending bytes and ends the stream bytes, so spliced content
		// never runs into the neighbouring operators.
		newline = new byte[] { (byte) 13, (byte) 10 };
	}

	public PageContents(Page document) {
		this.streams = new ResizableList<>();
		this.pendingStreams = new ResizableList<>();
		this.streamRef = null;
		this.pendingRef = null;
		this.nestingDepth = 0;
		this.deferredCount = 0;
		this.document = document;
	}

	private static PdfStringObject toPdfObject(PdfObject document) {
		return new IndirectReference(Coercions.castOrNull(document,
						PdfObjectSource.class), Coercions.castOrNull(document, PdfObjectSource.class)
						.getXref().getStartXref(), 0, document);
	}

	/**
	 * Builds the bytes appended after the page content. A non-null pendingRef takes priority and
	 * is encoded as ASCII, and the queued elements are then ignored. An empty queue gives an empty
	 * array, so no stream is added.
	 */
	private byte[] buildPendingBytes() {
		if (this.pendingRef != null) {
			return Encoding.getAscii().encodeString(this.pendingRef);
		} else if (getPendingStreams().size() == 0) {
			return new byte[0];
		} else {
			ByteBuffer2 buffer = new ByteBuffer2();
			byte[] prefix = newline;
			buffer.write(prefix, 0, prefix.length);
			// The element streams follow the separator, each operator on a line of its own.
			writeElements(buffer, this.pendingStreams);
			return buffer.toByteArray();
		}
	}

	/** Writes each element in content-stream syntax, one operator a line. */
	private static void writeElements(ByteBuffer2 buffer, Iterable<ContentElement> elements) {
		for (ContentElement element : elements) {
			byte[] line = (element.toString() + "\n").getBytes(StandardCharsets.ISO_8859_1);
			buffer.write(line, 0, line.length);
		}
	}

	/**
	 * Mirrors buildPendingBytes, but the CR LF goes at the end. These bytes are placed in front of
	 * the original content and must be separated from its first operator.
	 */
	private byte[] buildStreamBytes() {
		if (this.streamRef != null) {
			return Encoding.getAscii().encodeString(this.streamRef);
		} else if (this.getStreams().size() == 0) {
			return new byte[0];
		} else {
			ByteBuffer2 buffer = new ByteBuffer2();
			writeElements(buffer, this.streams);

			byte[] suffix = newline;
			buffer.write(suffix, 0, suffix.length);
			buffer.closeStream();
			return buffer.toByteArray();
		}
	}

	public void addPending(ContentElement document) {
		this.pendingStreams.add(document);
	}

	public void prepend(ContentElement document) {
		this.streams.insertAt(0, document);
	}

	/**
	 * Despite its name, this queues to the pending list, which applyContents writes after the
	 * existing content, not to the streams list.
	 */
	public void append(ContentElement document) {
		this.pendingStreams.add(document);
	}

	public ResizableList<ContentElement> getStreams() {
		return this.streams;
	}

	/** Queues every element of the list to the pending list, in order. */
	public void appendAll(Iterable document) {
		for (Object element : document) {
			this.pendingStreams.add((ContentElement) element);
		}
	}

	public ResizableList<ContentElement> getPendingStreams() {
		return this.pendingStreams;
	}

	/**
	 * Writes the buffered content into the page. While nestingDepth is above zero, the call is
	 * only counted and nothing is written. After a write, both queues and the page contents are
	 * cleared, so each queued element is emitted once.
	 */
	public void applyContents() {
		if (this.nestingDepth > 0) {
			++this.deferredCount;
		} else {
			PdfDictionary pageDict = Coercions.castOrNull(this.document.pdPage, PdfObject.class).asDictionary();
			PdfObject contents = this.document.pdPage.getPageAttributes().getContentsRaw();
			// The library's filters only decode, so new streams are stored unfiltered (type 0).
			Filter filter = FilterChain.createByType(0);
			BeginPathRecord mapNode = new BeginPathRecord((PdfObjectSource) pageDict);

			// Contents is a single stream, or missing on a new page: turn it into an array holding
			// what there is
			if (contents == null || contents.toArray() == null) {
				ArrayWrapper array = new ArrayWrapper((PdfObjectSource) pageDict);

				if (contents != null) {
					// Keep the existing indirect reference when there is one. Otherwise a new
					// reference numbered with the current xref count is created.
					PdfStringObject reference = contents.getReference();
					array.append(reference == null ? toPdfObject(contents) : reference);
				}
				pageDict.putItem("Contents", array);

				// Re-read Contents so the steps below work on the new array and not on the old
				// single stream.
				contents = this.document.pdPage.getPageAttributes().getContentsRaw();
			}

			byte[] streamBytes = this.buildStreamBytes();
			if (streamBytes != null && streamBytes.length > 0) {
				LazyPdfStream stream = new LazyPdfStream(
								(PdfObjectSource) pageDict);
				stream.getSourceType().setData(filter, mapNode, filled(streamBytes));
				// Index 0 puts the prepended content ahead of all existing streams.
				contents.toArray().insert(toPdfObject(stream), 0);
			}

			byte[] pendingBytes = this.buildPendingBytes();
			if (pendingBytes != null && pendingBytes.length > 0) {
				LazyPdfStream stream = new LazyPdfStream(
								(PdfObjectSource) pageDict);
				stream.getSourceType().setData(filter, mapNode, filled(pendingBytes));
				contents.toArray().append(toPdfObject(stream));
			}

			this.pendingStreams.clear();
			this.streams.clear();
			this.document.clearContents();
		}
	}

	/** A buffer holding the bytes and left at their end, as setData takes the length from there. */
	private static ByteBuffer2 filled(byte[] bytes) {
		ByteBuffer2 buffer = new ByteBuffer2();
		buffer.write(bytes, 0, bytes.length);
		return buffer;
	}
}
