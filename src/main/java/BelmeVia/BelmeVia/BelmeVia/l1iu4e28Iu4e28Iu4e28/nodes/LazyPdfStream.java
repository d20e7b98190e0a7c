/*
 * A PDF stream object whose dictionary and bytes live in a StreamObject accessor or, when built
 * from a ContextProvider, in that delegate, which then answers source-type, value and parent
 * calls. Dictionary operations (get, put, remove, iteration) go to the dictionary of whichever
 * source is current. setValue swaps the accessor and subscribes a listener so data changes notify
 * the parent. The nested StreamResolver reads a stream from a TokenReader (dictionary, then bytes
 * bounded by Length or by scanning to the end marker) and writes one back with a recomputed Length
 * between the "stream" and "endstream" keywords.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import doc.pdf.engine.model.nodes.ComposableFont;
import app.pdf.engine.model.nodes.BeginPathRecord;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;

import app.stream.FilteredStream;
import app.stream.StreamListener;
import app.stream.StreamObject;
import app.text.writer.Element;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import app.text.writer.Token;

import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;

import java.util.Iterator;

import pdf.engine.core.document.serialization.BoundedStream;
import pdf.core.document.CharClassifier;

public class LazyPdfStream extends AbstractPdfObject implements ContextProvider, Element {
	/**
	 * When set, getSourceType, getValue, setValue and the parent accessors forward here instead of
	 * using the accessor; the StreamResolver read paths clear it.
	 */
	private ContextProvider delegate;

	/**
	 * Holds the dictionary and raw data when there is no delegate; setValue replaces it and moves
	 * the change listener onto the new one.
	 */
	private StreamObject accessor;

	/**
	 * Shared kind-7 object; in this class it is used only by matches to test how a byte sequence
	 * begins.
	 */
	private static PdfObject emptyObject = PdfObjectFactory.createPdfObject(
			7, new ComposableFont());

	/**
	 * Unsubscribes the listener before disposing, so the old accessor no longer calls back into
	 * this object, then drops every reference.
	 */
	public void release() {
		if (accessor != null) {
			Coercions.castOrNull(accessor, FilteredStream.class).notifier
					.remove(listener);
		}

		accessor.dispose();
		accessor = null;
		delegate = null;
		listener = null;
	}

	@Override
	public void putItem(String aKey, PdfObject aValue) {
		dictionary().putItem(aKey, aValue);
	}

	@Override
	public NodeWriter getSerializer() {
		return new StreamResolver();
	}

	@Override
	public PdfObject getItem(String aKey) {
		return dictionary().getItem(aKey);
	}

	private boolean hasDelegate() {
		return delegate != null;
	}

	/**
	 * Probes without consuming input: a kind-7 object built around this stream is parsed, and the
	 * stream is accepted only if the next text is the keyword; the reader is then sought back to
	 * where it started.
	 */
	@Override
	public boolean canAccept(TokenReader stream) {
		boolean result = false;
		PdfObject obj = PdfObjectFactory.createPdfObject(
				7, new Object[] { this });
		Element node = (Element) obj;
		if (node.canAccept(stream)) {
			long pos = stream.getPosition();
			PdfObjectFactory.createEmptyFilterList().writeChildren(stream,
					new PdfObject[] { obj });
			stream.reset();
			// Six characters is exactly the length of "stream".
			result = "stream".equals(stream.readString(6));
			stream.seek(pos, 0);
		}
		return result;
	}

	@Override
	public StreamObject getSourceType() {
		// A delegate takes precedence over the local accessor.
		return hasDelegate() ? delegate.getSourceType() : accessor;
	}

	@Override
	public PdfObject getItemByName(NamedObject key) {
		return this.getValueOf(key.getName());
	}

	@Override
	public PdfFieldIterable getValues() {
		return dictionary().getValues();
	}

	@Override
	public PdfObject copy() {
		// The copy is viewed as a stream, then passed to createObjectReference along with the
		// xref's next object number and generation 0.
		ContextProvider instance = super.copy().asStream();
		PdfObjectFactory.createObjectReference(this, this.getXref().getNextObjectNumber(), 0, instance);
		return instance;
	}

	@Override
	public PdfFieldIterable getKeys() {
		return dictionary().getKeys();
	}

	@Override
	public ContextProvider getMetadata() {
		return dictionary().getMetadata();
	}

	@Override
	public PdfStringObject getParent() {
		return hasDelegate() ? delegate.getParent() : super.getParent();
	}

	@Override
	public Object getValue() {
		return hasDelegate() ? delegate.getValue() : accessor;
	}

	@Override
	public int getTypeCode() {
		// Kind 9 matches createEmpty and the operator token that StreamResolver pushes.
		return 9;
	}

	@Override
	public int getKind() {
		return 9;
	}

	@Override
	protected final PdfObject createEmpty() {
		return PdfObjectFactory.createPdfObject(9, this);
	}

	@Override
	public void setParent(PdfStringObject aValue) {
		if (hasDelegate()) {
			delegate.setParent(aValue);
		} else {
			super.setParent(aValue);
		}
	}

	@Override
	public boolean isReadOnly() {
		return dictionary().isReadOnly();
	}

	@Override
	public ResettableIterator cursor() {
		return dictionary().cursor();
	}

	@Override
	public Iterator iterator() {
		return cursor();
	}

	@Override
	public PdfObject getValueOf(String aKey) {
		return dictionary().getValueOf(aKey);
	}

	/**
	 * Resolved through getSourceType on every call, so dictionary operations follow a changed
	 * accessor or delegate without caching.
	 */
	private PdfDictionary dictionary() {
		return getSourceType().getDictionary();
	}

	@Override
	public boolean containsKey(String aKey) {
		return dictionary().containsKey(aKey);
	}

	/**
	 * Type info of StreamResolver, returned by getKey.
	 */
	private static BasicRasterizer logger = Coercions
			.typeInfo(LazyPdfStream.StreamResolver.class);

	@Override
	public BasicRasterizer getKey() {
		return logger;
	}

	@Override
	public void putByName(NamedObject key, PdfObject value) {
		dictionary().putByName(key, value);
	}

	@Override
	public void remove(String aKey) {
		dictionary().remove(aKey);
	}

	/**
	 * With a delegate, the value is forwarded unchanged. Otherwise anything that is not a
	 * StreamObject throws ArgumentOutOfRangeException. The old accessor loses the listener and is
	 * disposed before the new one is stored, a fresh listener is subscribed, and the parent is
	 * notified once.
	 */
	@Override
	public void setValue(Object aValue) {
		if (hasDelegate()) {
			delegate.setValue(aValue);
		} else {
			StreamObject acc = Coercions.castOrNull(aValue, StreamObject.class);
			if (acc == null) {
				throw new ArgumentOutOfRangeException();
			}
			if (accessor != null) {
				Coercions.castOrNull(accessor, FilteredStream.class).notifier
						.remove(listener);
				accessor.dispose();
			}
			final LazyPdfStream owner = this;
			listener = new StreamListener() {
				@Override
				public final void onChanged() {
					owner.notifyParent(true);
				}
			};
			accessor = acc;
			Coercions.castOrNull(accessor, FilteredStream.class).notifier
					.add(listener);
			this.notifyParent(true);
		}
	}

	public LazyPdfStream(ContextProvider aValue) {
		// The source constructor runs first and installs an empty accessor; only afterwards is the
		// delegate stored, so later reads go to it.
		this((PdfObjectSource) aValue);
		delegate = aValue;
	}

	public LazyPdfStream(final PdfObjectSource aSource) {
		super(aSource);
		final LazyPdfStream owner = this;

		listener = new StreamListener() {
			@Override
			public final void onChanged() {
				owner.notifyParent(true);
			}
		};
		// Starts with an empty byte array, a type-0 filter chain and a new dictionary for aSource,
		// so dictionary() works right after construction.
		this.setValue(PdfObjectFactory.createStreamWithData(FilterChain
				.createByType(0), PdfObjectFactory.createDictionary(aSource),
				new byte[] {}));
	}

	private StreamListener listener;

	public LazyPdfStream(PdfObjectSource aSource, StreamObject aValue) {
		this(aSource);
		// aValue must be non-null; it takes the accessor's place and receives the listener.
		if (aValue == null) {
			throw new ArgumentNullException("accessor");
		}
		accessor = aValue;
		Coercions.castOrNull(accessor, FilteredStream.class).notifier
				.add(listener);
	}

	@Override
	public boolean matches(byte[] aValue) {
		// True when the bytes fit the shared kind-7 object's pattern or start with the stream
		// keyword.
		return ((Element) LazyPdfStream.emptyObject).matches(aValue)
				|| CharClassifier.startsWith(aValue, "stream");
	}

	@Override
	public boolean containsName(NamedObject aKey) {
		return dictionary().containsName(aKey);
	}

	@Override
	public void setItem(String aKey, PdfObject aValue) {
		dictionary().setItem(aKey, aValue);
	}

	/**
	 * Serializer returned by getSerializer; the read paths fill children[0] from a TokenReader,
	 * and the write paths emit dictionary, keyword, data and end marker.
	 */
	public static class StreamResolver implements NodeWriter {
		@Override
		public void write(ByteWriter stream, PdfObject value,
				long[] offset) {
			// Reset to 0; for a stream that is not delegated, writeStream stores the position
			// where the dictionary starts.
			offset[0] = 0;
			LazyPdfStream.StreamResolver.writeStream(stream, value, true,
					offset);
		}

		@Override
		public void writeNode(final ByteWriter stream, final PdfObject value) {
			LazyPdfStream.StreamResolver.writeStream(stream, value, false,
					new long[] { 0 });
		}

		/**
		 * Reads only the data part: the caller has already parsed the dictionary and supplied it,
		 * and children[0] must be the LazyPdfStream to fill.
		 */
		public static void readStreamData(TokenReader stream,
				PdfObject[] children, BeginPathRecord dictionary) {
			try {
				final Token token = PdfObjectFactory.createOperatorObject(9);
				// replaces the context token pushed by the caller
				stream.getContext().pop();
				stream.getContext().push(token);
				LazyPdfStream streamObj = (LazyPdfStream) children[0];
				// Clearing the delegate makes the setValue call below store the accessor locally
				// instead of forwarding it.
				streamObj.delegate = null;
				PdfObjectFactory.createEmptyFilterList();

				// Both objects are flagged as parsing during the load; the finally block clears
				// the flags even when reading fails.
				streamObj.setParsing(true);
				streamObj.setParent(dictionary.getParent());
				Coercions.castOrNull(dictionary, BeginPathRecord.class)
						.setParsing(true);

				try {
					Filter filt;
					PdfObject filter = dictionary.getValueOf("Filter");
					// A missing Filter entry yields the type-0 chain.
					if (filter == null) {
						filt = FilterChain.createByType(0);
					} else {
						filt = FilterChain.create(filter);
					}
					PdfObject lennode = dictionary.getValueOf("Length");
					double flen = 0.0d;
					PdfNumber length = null;
					// Length may be indirect (a PdfStringObject wrapping a PdfNumber) or a direct
					// number; anything else leaves 0. Example: Length 120 gives flen 120, and -5
					// is clamped to 0.
					if ((lennode instanceof PdfStringObject)
							&& lennode.getValue() != null) {
						length = (PdfNumber) lennode.getValue();
						flen = length.getIntValue();
					} else if (lennode instanceof PdfNumber) {
						length = (PdfNumber) lennode;
						flen = length.getIntValue();
					}
					if (flen < 0) {
						flen = 0.0d;
					}

					stream.reset();
					// Mode 1 seeks relative, past the six characters of the keyword; after
					// whitespace is skipped, stmPos is the first data byte.
					stream.seek("stream".length(), 1);
					stream.skipSpace();
					long stmPos = stream.getPosition();
					// Reads through this view stop after flen bytes of the underlying stream.
					BoundedStream ill = new BoundedStream(stream.getStream(), (long) flen);
					AbstractStream inputStream = ill;

					stream.reset();
					// the declared length is wrong: scan for the end marker
					if (!"endstream".equals(stream
							.readString("endstream".length()))) {
						stream.seek(stmPos, 0);
						scanToEndMarker(stream);
						// Example: data starting at 100 with the scan stopping at 180 gives a
						// length of 80.
						ill.setLength((stream.getPosition() - stmPos));
					}
					// Steps past the nine characters of the end keyword so reading resumes after
					// it.
					stream.seek("endstream".length(), 1);
					try {
						// Streams whose Type is XRef are never decrypted; others are decrypted
						// only when PdfUtils.isWritable reports the context as writable.
						boolean decrypt = true;
						if (dictionary.asDictionary().containsKey("Type")) {
							if ("XRef".equals(dictionary.asDictionary()
									.getValueOf("Type").toString())) {
								decrypt = false;
							}
						}
						streamObj.setValue(PdfObjectFactory
								.createStreamWithFilter(filt, dictionary,
										PdfUtils.isWritable(stream.getContext())
												&& decrypt ? streamObj
												.getWriterContext()
												.decryptStream(inputStream,
														streamObj)
												: inputStream));
					} catch (BaseException e) {
						// Accessor creation failures are wrapped with a fixed message.
						throw new ObjectTreeNode(
								"Can't initialize IPdfStreamAccessor", e);
					}
				} finally {
					streamObj.setParsing(false);
					Coercions.castOrNull(dictionary, BeginPathRecord.class)
							.setParsing(false);
				}
			} catch (ClassCastException e) {
				// A wrong child or dictionary type surfaces as SerializationException.
				throw new SerializationException(new BaseException(e));
			}
		}

		@Override
		public void writeChildren(final TokenReader stream,
				PdfObject[] children) {
			try {
				final Token token = PdfObjectFactory.createOperatorObject(9);
				// Pushed here and popped in the outer finally, which also runs on the early
				// return.
				stream.getContext().push(token);
				LazyPdfStream streamObj = (LazyPdfStream) children[0];
				streamObj.delegate = null;
				NodeWriter listObj = PdfObjectFactory.createEmptyFilterList();
				// A kind-7 object for this stream's source receives the parsed dictionary; the
				// result is read back from r1[0] because the parser may replace the element.
				PdfObject dict = PdfObjectFactory.createPdfObject(7,
						Coercions.castOrNull(streamObj, PdfObjectSource.class));

				streamObj.setParsing(true);
				dict.setParent(streamObj.getParent());
				PdfObject[] r1 = new PdfObject[] { dict };
				listObj.writeChildren(stream, r1);

				PdfObject parsed = r1[0];
				if (parsed instanceof LazyPdfStream) {
					children[0] = parsed;
					return;
				}
				Coercions.castOrNull(parsed, BeginPathRecord.class)
						.setParsing(true);

				try {
					Filter filt;
					PdfObject filter = ((PdfDictionary) parsed)
							.getValueOf("Filter");
					if (filter == null) {
						filt = FilterChain.createByType(0);
					} else {
						filt = FilterChain.create(filter);
					}
					PdfObject lennode = ((PdfDictionary) parsed)
							.getValueOf("Length");
					double flen = 0.0d;
					PdfNumber length = null;
					if ((lennode instanceof PdfStringObject)
							&& lennode.getValue() != null) {
						length = (PdfNumber) lennode.getValue();
						flen = length.getIntValue();
					} else if (lennode instanceof PdfNumber) {
						length = (PdfNumber) lennode;
						flen = length.getIntValue();
					}
					if (flen < 0) {
						flen = 0.0d;
					}

					stream.reset();
					stream.seek("stream".length(), 1);
					stream.skipSpace();
					long stmPos = stream.getPosition();
					BoundedStream ill = new BoundedStream(stream.getStream(), (long) flen);
					AbstractStream inputStream = ill;

					stream.reset();
					// the declared length is wrong: scan for the end marker
					if (!"endstream".equals(stream
							.readString("endstream".length()))) {
						stream.seek(stmPos, 0);
						scanToEndMarker(stream);
						ill.setLength((stream.getPosition() - stmPos));
					}
					stream.seek("endstream".length(), 1);
					try {
						boolean decrypt = true;
						if (parsed.asDictionary().containsKey("Type")) {
							if ("XRef".equals(parsed.asDictionary()
									.getValueOf("Type").toString())) {
								decrypt = false;
							}
						}
						// The same XRef and writable-context rule decides whether the data is
						// decrypted.
						AbstractStream data = PdfUtils.isWritable(stream.getContext())
								&& decrypt ? streamObj.getWriterContext()
								.decryptStream(inputStream, streamObj)
								: inputStream;
						StreamObject stmObj = PdfObjectFactory
								.createStreamWithFilter(filt,
										(PdfDictionary) parsed, data);
						streamObj.setValue(stmObj);
					} catch (BaseException e) {
						throw new ObjectTreeNode(
								"Can't initialize IPdfStreamAccessor", e);
					}
				} finally {
					streamObj.setParsing(false);
					Coercions.castOrNull(parsed, BeginPathRecord.class)
							.setParsing(false);
				}
			} catch (ClassCastException e) {
				throw new SerializationException(new BaseException(e));
			} finally {
				stream.getContext().pop();
			}
		}

		/**
		 * Tests for the end keyword and reads one byte between tests. If an iteration leaves the
		 * position unchanged, it throws SerializationException instead of looping forever.
		 */
		private static void scanToEndMarker(TokenReader stream) {
			while (true) {
				long before = stream.getPosition();
				if ("endstream".equals(stream
						.readString("endstream".length()))) {
					return;
				}
				stream.readByte();
				if (stream.getPosition() == before) {
					throw new SerializationException();
				}
			}
		}

		/**
		 * fullWrite selects the offset-reporting write over writeNode; offset[0] receives the
		 * dictionary start position.
		 */
		private static void writeStream(final ByteWriter stream,
				final PdfObject value, final boolean fullWrite,
				final long[] offset) {
			// a delegated stream is written without pushing a context token
			boolean popContext = true;
			try {
				NodeWriter listObj = PdfObjectFactory.createEmptyFilterList();
				LazyPdfStream streamObj = (LazyPdfStream) value;

				// A delegated stream is written by the list writer without a token, and popContext
				// stays false so the finally block does not pop.
				if (streamObj.hasDelegate()) {
					popContext = false;
					if (fullWrite) {
						listObj.write(stream, streamObj.delegate, offset);
					} else {
						listObj.writeNode(stream, streamObj.delegate);
					}
					return;
				}
				final Token token = PdfObjectFactory.createOperatorObject(9);
				stream.getContext().push(token);
				AbstractStream data = streamObj.getSourceType().getRawData();
				// Encryption runs before Length is set, so Length counts the bytes actually
				// written.
				if (PdfUtils.isWritable(stream.getContext())) {
					data = streamObj.getWriterContext().encryptStream(
							data, streamObj);
				}
				PdfObject lenobj = streamObj.getSourceType().getDictionary()
						.getValueOf("Length");
				// A missing Length gets a kind-10 node, for example 1500 for 1500 bytes. The
				// read-only flag is lifted for the insert and restored in finally. An existing
				// entry is unwrapped and updated in place.
				if (lenobj == null) {
					PdfObject lennode = PdfObjectFactory.createPdfObject(
							10, (double) data.getLength());
					boolean wasReadOnly = streamObj.getSourceType()
							.getDictionary().isReadOnly();
					try {
						((BeginPathRecord) streamObj.getSourceType()
								.getDictionary()).setReadOnly(false);
						streamObj.getSourceType().getDictionary().setItem(
								"Length", lennode);
					} finally {
						((BeginPathRecord) streamObj.getSourceType()
								.getDictionary()).setReadOnly(wasReadOnly);
					}
				} else {
					PdfUtils.unwrap(lenobj).setValue((double) data.getLength());
				}
				if (fullWrite) {
					offset[0] = stream.getPosition();
				}
				listObj.writeNode(stream, streamObj.accessor.getDictionary());
				stream.writeString("stream");
				// CR LF follows the keyword and also precedes the end keyword.
				stream.writeChar((char) 13);
				stream.writeChar((char) 10);
				byte[] buf = new byte[1024];
				int readed;
				// Rewinds to the start, then copies in 1024-byte chunks until readInto returns 0
				// or less; 2500 bytes go out as 1024, 1024 and 452.
				data.seek(0, 0);
				while ((readed = data.readInto(buf, 0, buf.length)) > 0) {
					stream.write(buf, 0, readed);
				}
				stream.writeChar((char) 13);
				stream.writeChar((char) 10);
				stream.writeString("endstream");
			} catch (ClassCastException e) {
				// A value that is not a LazyPdfStream is reported as SerializationException.
				throw new SerializationException();
			} finally {
				// Pops only the token this method pushed.
				if (popContext) {
					stream.getContext().pop();
				}
			}
		}
	}
}
