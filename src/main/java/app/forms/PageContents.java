/*
 * Collects content elements to place before and after a page's existing content, and writes them
 * into the page's Contents array. prepend fills streams, which go in front of the existing
 * content; append, appendAll and addPending fill pendingStreams, which go after it. applyContents
 * turns each list into bytes, wraps each set of bytes in a new stream object, and then empties
 * both lists and calls clearContents on the page. While nestingDepth is above zero, applyContents
 * only counts the call in deferredCount.
 */
package app.forms;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.engine.core.filters.Decoder;
import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.core.collections.ResizableList;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.lib.core.system.text.CodePage;
import app.forms.core.util.base.Coercions;
import io.randomaccess.ByteWriter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import pdf.chart.PdfSignatureUtils;

public class PageContents {
	/**
	 * A CR LF pair that separates the new bytes from the page content next to them: it goes before
	 * the pending bytes and after the stream bytes.
	 */
	private static byte[] newline;
	private Page document;
	private ResizableList streams;
	private ResizableList pendingStreams;
	/**
	 * When non-null, its ASCII bytes are used in place of the serialized streams list; pendingRef
	 * does the same for pendingStreams.
	 */
	private String streamRef;
	private String pendingRef;
	private int nestingDepth;
	private int deferredCount;

	static {
		newline = new byte[] { (byte) 13, (byte) 10 };
	}

	public PageContents(Page document) {
		this.streams = new ResizableList();
		this.pendingStreams = new ResizableList();
		this.streamRef = null;
		this.pendingRef = null;
		this.nestingDepth = 0;
		this.deferredCount = 0;
		this.document = document;
	}

	/**
	 * Wraps the object in a new indirect reference with generation 0, numbered with its xref's
	 * next object number; the argument must be a PdfObjectSource.
	 */
	private static PdfStringObject toPdfObject(PdfObject document) {
		return new IndirectReference(Coercions.castOrNull(document,
						PdfObjectSource.class), Coercions.castOrNull(document, PdfObjectSource.class)
						.getXref().getNextObjectNumber(), 0, document);
	}

	/**
	 * Gives pendingRef's ASCII bytes if it is set, an empty array if nothing is pending, and
	 * otherwise CR LF followed by each pending element's stream in list order.
	 */
	private byte[] buildPendingBytes() {
		if (this.pendingRef != null) {
			return CodePage.getAscii().encodeString(this.pendingRef);
		} else if (getPendingStreams().size() == 0) {
			return new byte[0];
		} else {
			ByteBuffer2 buffer = new ByteBuffer2();
			byte[] prefix = newline;
			buffer.write(prefix, 0,
							ArrayBase.asArray(prefix).getTotalLength());
			ByteWriter writer = PdfObjectFactory
							.createFontFileFromWrapper(buffer);

			try {
				writer.seek(0L, 2);

				for (ContentElement element : (Iterable<ContentElement>) this.pendingStreams) {
					element.getStream().writeTo(writer);
				}

				// Close and then dispose in finally, so dispose still runs if a writeTo call
				// throws.
				writer.close();
			} finally {
				writer.dispose();
			}

			return buffer.toByteArray();
		}
	}

	/**
	 * Mirror of buildPendingBytes with CR LF at the end instead of the start; with elements A and
	 * B the result is A's bytes, B's bytes, 13, 10.
	 */
	private byte[] buildStreamBytes() {
		if (this.streamRef != null) {
			return CodePage.getAscii().encodeString(this.streamRef);
		} else if (this.getStreams().size() == 0) {
			return new byte[0];
		} else {
			ByteBuffer2 buffer = new ByteBuffer2();
			ByteWriter writer = PdfObjectFactory
							.createFontFileFromWrapper(buffer);

			try {
				writer.seek(0L, 2);

				for (ContentElement element : (Iterable<ContentElement>) this.streams) {
					element.getStream().writeTo(writer);
				}

				writer.close();
			} finally {
				writer.dispose();
			}

			byte[] suffix = newline;
			buffer.write(suffix, 0, suffix.length);
			buffer.closeStream();
			return buffer.toByteArray();
		}
	}

	public void addPending(ObjectList document) {
		this.pendingStreams.add(document);
	}

	/**
	 * Inserting at index 0 reverses the call order: prepend(A) then prepend(B) gives [B, A], so B
	 * is written first.
	 */
	public void prepend(ContentElement document) {
		this.streams.insert(0, document);
	}

	public void append(ContentElement document) {
		this.pendingStreams.add(document);
	}

	/**
	 * Returns the live list, so changes made by the caller feed straight into the next
	 * applyContents.
	 */
	public ResizableList getStreams() {
		return this.streams;
	}

	public void appendAll(ContentElement[] document) {
		this.pendingStreams.appendAll(document);
	}

	public ResizableList getPendingStreams() {
		return this.pendingStreams;
	}

	public void applyContents() {
		if (this.nestingDepth > 0) {
			++this.deferredCount;
		} else {
			PdfObject contents = this.document.pdPage.getPageAttributes().getContents();
			// The filter and decoder share one type code and serve both new streams.
			Filter filter = FilterChain.createByType(2);
			Decoder decoder = PdfSignatureUtils.createFilter(2);
			BeginPathRecord mapNode = new BeginPathRecord(
							Coercions.castOrNull(contents,
											PdfObjectSource.class));

			// Contents is a single stream: turn it into an array holding that stream
			if (contents.asArray() == null) {
				ArrayWrapper array = new ArrayWrapper(
								Coercions.castOrNull(contents,
												PdfObjectSource.class));

				// Reuses the existing indirect reference of the single stream if there is one, so
				// the stream is not registered twice; otherwise a new object number is taken.
				PdfStringObject reference = Coercions
								.castOrNull(this.document.pdPage.getPageAttributes(), pdf.catalog.Page.class)
								.getContentsRaw().getReference();

				array.append(reference == null ? toPdfObject(contents) : reference);
				Coercions.castOrNull(this.document.pdPage, PdfObject.class).asDictionary()
								.putItem("Contents", toPdfObject(array));

				// Re-read so that contents is now the new array and asArray() below is non-null.
				contents = this.document.pdPage.getPageAttributes().getContents();
			}

			byte[] streamBytes = this.buildStreamBytes();
			if (streamBytes != null && streamBytes.length > 0) {
				LazyPdfStream stream = new LazyPdfStream(
								Coercions.castOrNull(contents,
												PdfObjectSource.class));
				stream.getSourceType().setData(filter, mapNode,
								new ByteBuffer2(decoder.decode(streamBytes)));
				// Index 0 places the prepended content before all of the page's original streams.
				contents.asArray().insert(toPdfObject(stream), 0);
			}

			byte[] pendingBytes = this.buildPendingBytes();
			if (pendingBytes != null && pendingBytes.length > 0) {
				LazyPdfStream stream = new LazyPdfStream(
								Coercions.castOrNull(contents,
												PdfObjectSource.class));
				stream.getSourceType().setData(filter, mapNode,
								new ByteBuffer2(decoder.decode(pendingBytes)));
				// Appending puts the pending content after everything already in the page.
				contents.asArray().append(toPdfObject(stream));
			}

			// Emptying both lists means a repeat call with no new elements adds no streams while
			// streamRef and pendingRef stay null; this method does not reset those two.
			this.pendingStreams.clear();
			this.streams.clear();
			this.document.clearContents();
		}
	}

}
