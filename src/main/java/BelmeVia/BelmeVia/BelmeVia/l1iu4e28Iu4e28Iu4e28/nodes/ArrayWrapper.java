/*
 * Models an array object that either holds its own list of child objects or forwards most
 * operations to a delegate SequenceNode given at construction. Every mutator sets the array's
 * parent on each non-reference child it adds, then calls notifyParent(true). The nested ArrayCodec
 * writes '[' then each element through a factory codec then ']', pushing a context token whose
 * text is the current element index. Reading reverses this: it clears the delegate and the local
 * list, then fills the list element by element until ']' is reached.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.text.writer.Element;
import app.text.writer.FlagSink;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import app.text.writer.Token;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;
import pdf.chart.PdfSignatureUtils;

import java.util.Iterator;

/**
 * pdf array object
 */
public class ArrayWrapper extends AbstractPdfObject implements
		SequenceNode, Element {
	/**
	 * Type descriptor of the array codec.
	 */
	private static BasicRasterizer typeInfo = Coercions
			.typeInfo(ArrayCodec.class);
	/**
	 * Array that all operations are forwarded to, if set.
	 */
	private SequenceNode delegate;

	/**
	 * The index is passed straight to the delegate or the list, so bounds checking is left to
	 * them.
	 */
	@Override
	public PdfObject getNodeAt(final int index) {
		if (this.hasDelegate()) {
			return this.delegate.getNodeAt(index);
		} else {
			return (PdfObject) ((NodeList2) this.getValue()).get(index);
		}
	}

	private boolean hasDelegate() {
		return this.delegate != null;
	}

	@Override
	public void setAt(final int index, final PdfObject value) {
		if (this.hasDelegate()) {
			this.delegate.setAt(index, value);
		} else {
			((NodeList2) this.getValue()).setAt(index, value);
		}
		// References keep their own parent; only direct objects are re-parented to this array's
		// parent, which is the delegate's parent when one is set.
		if (!value.isReference()) {
			value.setParent(this.getParent());
		}
		// Unlike append or removeAt, this notification also runs after a delegated store.
		this.notifyParent(true);
	}

	/**
	 * Items of this array when no delegate is set.
	 */
	private NodeList2 values;

	/**
	 * Reads and writes array content.
	 */
	static class ArrayCodec implements FlagSink,
			NodeWriter {

		/**
		 * Instances come only from getSerializer, so each call gets a codec whose direct flag
		 * starts false.
		 */
		private ArrayCodec() {
		}

		/**
		 * On return offset[0] holds where '[' was written, or whatever the element codec reports
		 * for a delegate.
		 */
		@Override
		public void write(final ByteWriter writer,
                          final PdfObject node, final long[] offset) {
			offset[0] = 0;
			ArrayCodec.writeArray(writer, node, true, offset);
		}

		@Override
		public void writeNode(final ByteWriter writer,
                              final PdfObject node) {
			ArrayCodec.writeArray(writer, node, false, new long[] { 0 });
		}

		/**
		 * Shared by both write entry points; applyOffset decides whether the start position is
		 * recorded.
		 */
		private static void writeArray(final ByteWriter writer,
                                       final PdfObject node, final boolean applyOffset,
                                       final long[] offset) {
			boolean pushed = false;
			try {
				offset[0] = 0;
				// serialize array
				final NodeWriter elementCodec = PdfObjectFactory
						.createEmptyFilterList();
				final ArrayWrapper array = (ArrayWrapper) node;
				// A delegated array is written entirely by the element codec, with the delegate as
				// the node.
				if (array.hasDelegate()) {
					if (applyOffset) {
						elementCodec.write(writer, array.delegate, offset);
					} else {
						elementCodec.writeNode(writer, array.delegate);
					}
				} else {
					// Track the current element index in the context.
					Token context = PdfObjectFactory
							.createOperatorObject(6);

					writer.getContext().push(context);
					// The flag makes the finally block pop only a token that was actually pushed.
					pushed = true;
					if (applyOffset) {
						// The position is captured before '[' so the offset points at the start of
						// the array.
						offset[0] = writer.getPosition();
					}
					writer.writeString(PdfSignatureUtils.repeatChar(
							'[', 1));

					int current = 0;
					// Iterates the own list directly; for three elements the context text reads
					// "0", "1", "2" while each one is written.
					for (final Object i : array.values) {
						context.setText(IntFormatter.formatDefault(current));
						elementCodec.writeNode(writer, (PdfObject) i);
						current += 1;
					}
					writer.writeString(PdfSignatureUtils.repeatChar(
							']', 1));
				}
			} catch (final RuntimeException e) {
				// Any runtime failure becomes a SerializationException that keeps the message but
				// not the cause.
				throw new SerializationException(e.getMessage());
			} finally {
				if (pushed) {
					writer.getContext().pop();
				}
			}
		}

		/**
		 * Parses the array into node[0], which must be an ArrayWrapper, replacing any delegate and
		 * its previous content.
		 */
		@Override
		public void writeChildren(final TokenReader reader, final PdfObject[] node) {

			try {
				// Track the current element index in the context.
				Token context = PdfObjectFactory
						.createOperatorObject(6);
				reader.getContext().push(context);
				reader.reset();
				// The reader must sit on '[' after reset, otherwise parsing fails before the array
				// is touched.
				if (reader.peek() != '[') {
					throw new SerializationException();
				}
				reader.readChar();
				final ArrayWrapper array = ((ArrayWrapper) node[0]);
				// Clearing the delegate makes later reads and writes use the freshly parsed local
				// list.
				array.delegate = null;
				// Parsing mode is switched off in the finally block even when an element fails.
				array.setParsing(true);
				try {
					final NodeWriter elementCodec = PdfObjectFactory
							.createEmptyFilterList();
					array.values.clear();
					int current = 0;
					boolean isDone = false;
					while (!isDone) {
						reader.reset();
						final int id = reader.getFilter().readNextByte();
						if (id != 0) {
							// In direct mode an id of 6 consumes one byte and adds nothing, so the
							// index counter does not advance.
							if (this.isDirect()
									&& (id == 6)) {
								reader.readByte();
							} else {
								context.setText(IntFormatter
										.formatDefault(current));
								current += 1;
								// The array is handed over as source only if it is a
								// PdfObjectSource; otherwise castOrNull yields null.
								final PdfObject obj = PdfObjectFactory
										.createPdfObject(id,
												Coercions.castOrNull(array,
														PdfObjectSource.class));
								if (!obj.isReference()) {
									obj.setParent((array).getParent());
								}
								// The one-slot buffer lets the element codec replace the object,
								// so buffer[0] is what gets stored.
								final PdfObject[] buffer = new PdfObject[] { obj };
								elementCodec.writeChildren(reader, buffer);
								array.values.add(buffer[0]);
							}
						}
						final int ch = reader.peek();

						// The loop stops when ']' is next; the closing bracket is consumed after
						// the loop.
						isDone = ch == ']';
						// When no element was read, one character is consumed so the loop keeps
						// advancing.
						if ((id == 0)
								&& ch != ']') {
							reader.readChar();
						}
					}
					// reading last ]
					reader.readChar();
				} finally {
					array.setParsing(false);
				}
			} catch (final RuntimeException e) {
				throw new SerializationException(e.getMessage());
			} finally {
				// Pops the index token pushed at the start of the try block.
				reader.getContext().pop();
			}
		}

		/**
		 * When set, operator tokens inside the array are skipped while reading.
		 */
		private boolean direct = false;

		public boolean isDirect() {
			return this.direct;
		}

		/**
		 * Called through FlagSink to switch the direct-mode skipping on or off.
		 */
		@Override
		public void setFlag(final boolean value) {
			this.direct = value;
		}

	}

	@Override
	public NodeWriter getSerializer() {
		return new ArrayCodec();
	}

	/**
	 * Initializes an empty array object instance that forwards to the given array.
	 *
	 * @param parent
	 *            Source of trailer.
	 */
	public ArrayWrapper(final SequenceNode parent) {
		// The parent must also be a PdfObjectSource; the chained constructor still allocates a
		// local list, which stays unused while the delegate is set.
		this((PdfObjectSource) parent);
		this.delegate = parent;
	}

	/**
	 * Initializes an empty array object instance with empty container.
	 *
	 * @param parent
	 *            Source of trailer.
	 */
	public ArrayWrapper(final PdfObjectSource parent) {
		super(parent);
		// The null check runs only after super(parent) has already received the value.
		if (parent == null) {
			throw new ArgumentNullException("trailerable");
		}
		this.values = new NodeList2();
	}

	/**
	 * Initializes an array with specified size.
	 *
	 * @param parent
	 *            Source of trailer.
	 * @param capacity
	 *            Array size.
	 */
	public ArrayWrapper(final PdfObjectSource parent, final int capacity) {
		// The source is passed to super(parent), as in the other constructors.
		super(parent);
		if (parent == null) {
			throw new ArgumentNullException("trailers");
		}
		// Capacity is only validated, with zero allowed; the list is not presized.
		if (capacity < 0) {
			throw new ArgumentOutOfRangeException(
					"Capacity should be greather then zero.");
		}
		this.values = new NodeList2();
	}

	/**
	 * Initializes an array instance with pdf array content.
	 *
	 * @param parent
	 *            Source of trailer.
	 * @param values
	 *            Array content.
	 */
	public ArrayWrapper(final PdfObjectSource parent,
                        final PdfObject[] values) {
		super(parent);
		if (parent == null) {
			throw new ArgumentNullException("trailerable");
		}
		if (values == null) {
			throw new ArgumentNullException("objects");
		}
		this.values = new NodeList2();
		// Elements are stored in order without setting their parents or notifying anyone.
		for (int i = 0, to = values.length; i < to; i++) {
			this.values.add(values[i]);
		}
	}

	@Override
	public void addAll(final PdfObject... elements) {
		// Each element goes through append, so parents are set and a notification fires per
		// element.
		for (int i = 0, to = elements.length; i < to; i++) {
			this.append(elements[i]);
		}
	}

	@Override
	public boolean canAccept(final TokenReader reader) {
		// peekByte leaves the reader position unchanged; only that one byte is tested.
		return this.matches(new byte[] { reader.peekByte() });
	}

	/**
	 * Removes the element at the specified index of the array.
	 *
	 * @param arrayElementIdx
	 *            The zero-based index of the element to remove.
	 */
	@Override
	public void removeAt(final int arrayElementIdx) {
		// A delegated removal returns early and skips notifyParent.
		if (this.hasDelegate()) {
			this.delegate.removeAt(arrayElementIdx);
			return;
		} else {
			((NodeList2) this.getValue())
					.removeAt(arrayElementIdx);
		}
		this.notifyParent(true);
	}

	@Override
	public int getCount() {
		if (this.hasDelegate()) {
			return this.delegate.getCount();
		} else {
			return ((NodeList2) this.getValue()).size();
		}
	}

	@Override
	public PdfStringObject getParent() {
		if (this.hasDelegate()) {
			return this.delegate.getParent();
		}
		return super.getParent();
	}

	@Override
	public Object getValue() {
		if (this.hasDelegate()) {
			return this.delegate.getValue();
		}
		return this.values;
	}

	@Override
	public int getTypeCode() {
		return 6;
	}

	@Override
	public int getKind() {
		return 6;
	}

	@Override
	protected final PdfObject createEmpty() {
		return PdfObjectFactory.createEmptyArray(this);
	}

	@Override
	public void append(final PdfObject object) {
		if (this.hasDelegate()) {
			this.delegate.append(object);
			return;
		} else {
			if (!object.isReference()) {
				object.setParent(this.getParent());
			}
			((NodeList2) this.getValue()).add(object);
		}
		this.notifyParent(true);
	}

	/**
	 * Pushes the new parent down to every non-reference element before storing it on this object.
	 */
	@Override
	public void setParent(final PdfStringObject value) {
		if (this.hasDelegate()) {
			this.delegate.setParent(value);
		} else {
			for (final Object item : this) {
				final PdfObject obj = (PdfObject) item;
				if (!obj.isReference()) {
					obj.setParent(value);
				}
			}
			super.setParent(value);
		}

	}

	@Override
	public void prepend(final PdfObject object) {
		if (this.hasDelegate()) {
			this.delegate.prepend(object);
			return;
		} else {
			if (!object.isReference()) {
				object.setParent(this.getParent());
			}
			((NodeList2) this.getValue()).insertAt(0, object);
		}
		this.notifyParent(true);
	}

	@Override
	public void insert(final PdfObject object, final int at) {
		if (this.hasDelegate()) {
			this.delegate.insert(object, at);
			return;
		} else {
			if (!object.isReference()) {
				object.setParent(this.getParent());
			}
			((NodeList2) this.getValue()).insertAt(at,
					object);
		}
		this.notifyParent(true);
	}

	/**
	 * Returns the delegate's cursor or a cursor over the local list.
	 */
	@Override
	public ResettableIterator iterator_2() {
		if (this.hasDelegate()) {
			return this.delegate.iterator_2();
		}
		return this.values != null ? this.values
				.cursor() : null;
	}

	@Override
	public Iterator iterator() {
		return this.iterator_2();
	}

	@Override
	public BasicRasterizer getKey() {
		return ArrayWrapper.typeInfo;
	}

	/**
	 * The local list is cleared before validation, so a list such as [obj, "x"] leaves only obj
	 * stored and then throws.
	 */
	@Override
	public void setValue(final Object value) {
		if (this.hasDelegate()) {
			this.delegate.setValue(value);
			return;
		} else {
			final NodeList2 list = Coercions
					.castOrNull(value,
							NodeList2.class);
			if (list == null) {
				throw new ArgumentOutOfRangeException();
			}
			this.values.clear();
			final Iterator iter = list.cursor();
			while (iter.hasNext()) {
				final Object v = iter.next();
				if (!(v instanceof PdfObject)) {
					throw new ArgumentOutOfRangeException(
							"Value should be ArrayList with IPdfPrimitive items.");
				}
				// Items are copied without setting their parents.
				this.values.add(v);
			}
		}
		this.notifyParent(true);
	}

	@Override
	public boolean matches(final byte[] data) {
		// Only the first byte is examined; it must be '['.
		return (data[0] & 0xff) == '[';
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	@Override
	public NodeList2 getNodeIterator() {
		if (this.hasDelegate()) {
			return this.delegate.getNodeIterator();
		}

		return this.values;
	}

}
