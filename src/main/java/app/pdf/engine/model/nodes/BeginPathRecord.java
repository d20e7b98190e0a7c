/*
 * Represents a PDF dictionary: a key-to-object map held locally in a DictionaryMap or, when built
 * from another PdfDictionary, with most calls forwarded to that dictionary. Local changes reparent
 * non-reference values to this object's parent and then call notifyParent(true). The nested
 * AuthParams writer turns the map into a "<<" … ">>" block, pushing a context token whose text
 * follows the key being written. It also parses that syntax back, switching the object into
 * parsing mode while entries are added. After the closing delimiter it checks six characters and
 * may replace the parsed dictionary with a stream built from it.
 */
package app.pdf.engine.model.nodes;

import doc.pdf.engine.model.nodes.ComposableFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import app.forms.runtime.core.system.BasicRasterizer;
import app.stream.DictionaryMap;
import pdf.core.document.CharClassifier;
import app.text.writer.Element;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import app.text.writer.Token;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;

import java.util.Iterator;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectTreeNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.RawFilter;

public class BeginPathRecord extends AbstractPdfObject implements PdfDictionary, Element {

	/**
	 * Consulted only when there is no delegate; while true, setItem rejects changes unless the
	 * object is parsing.
	 */
	private boolean readOnly;
	/**
	 * Local entries, replaced by setValue and cleared when parsing starts; cursor and iterator
	 * read this map even when a delegate is set.
	 */
	private DictionaryMap map;
	// when set, every call is forwarded to this dictionary
	private PdfDictionary delegate;
	/**
	 * Type info for AuthParams, assigned once in the static initializer and returned by getKey.
	 */
	private static BasicRasterizer systemType; 

	private boolean hasDelegate() {
		return delegate != null;
	}

	/**
	 * A null delegate fails in the chained constructor with ArgumentNullException. The delegate is
	 * assigned before setParent runs, so that call is forwarded and sets the delegate's own
	 * parent.
	 */
	public BeginPathRecord( PdfDictionary delegate) {
		this((PdfObjectSource)delegate);
		this.delegate = delegate;
		this.setParent(delegate.getParent());
	}

	/**
	 * Every instance starts with an empty local map, including delegating ones.
	 */
	public BeginPathRecord(PdfObjectSource trailerable) {
		super(trailerable);
		if (trailerable == null) {
			throw new ArgumentNullException("trailerable");
		}
		map = new DictionaryMap();
	}

	public BeginPathRecord(PdfObjectSource trailerable,
			boolean readOnly) {
		this(trailerable);
		this.readOnly = readOnly;
	}


	/**
	 * The read-only check comes first, so a read-only dictionary rejects the change even when it
	 * would be forwarded to a delegate.
	 */
	@Override
	public void setItem(String key,
			PdfObject value) {
		if (this.isReadOnly() && !this.isParsing()) {
			throw new ObjectTreeNode("This object is read only.");
		}
		if (hasDelegate()) {
			delegate.setItem(key, value);
			return;
		}
		// References keep their own parent; any other value adopts this dictionary's parent, not
		// the dictionary itself.
		if (!value.isReference()) {
			value.setParent(this.getParent());
		}
		// A stream value is stored by its own reference, or by a fresh reference built from this
		// object's xref number with generation 0 when it has none.
		if (value.isStream()) {
			PdfStringObject reference = null;
			reference = value.getReference();
			if (reference == null) {
				reference = PdfObjectFactory.createObjectReference(this, getXref()
						.getNextObjectNumber(), 0, value);
			}
			map.put(key, reference);
		} else {
			map.put(key, value);
		}
		this.notifyParent(true);
	}

	/**
	 * Unlike setItem, this path has no read-only check and stores stream values directly instead
	 * of by reference.
	 */
	@Override
	public void putItem(String key,
				PdfObject value) {
			if (hasDelegate()) {
				delegate.putItem(key, value);
				return;
			}
			map.remove(key);
			map.put(key, value);
			// Reparenting here tests for a missing reference, whereas setItem tests isReference.
			if (value.getReference() == null) {
				value.setParent(this.getParent());
			}
	
			// When the value's copy is a ComposableFont, this dictionary is recorded as that
			// value's trailer.
			if (Coercions.castOrNull(value, AbstractPdfObject.class).getCopy() instanceof ComposableFont) {
				Coercions.castOrNull(value, AbstractPdfObject.class).setTrailer(this);
			}
			this.notifyParent(true);
		}
	

	@Override
	public PdfObject getItem(String key) {
		return getValueOf(key);
	}

	@Override
	public PdfObject getValueOf(String key) {
		if (hasDelegate()) {
			return delegate.getValueOf(key);

		}
		return map.get(key);
	}

	@Override
	public PdfFieldIterable getValues() {
		if (hasDelegate()) {
			return delegate.getValues();
		}
		return map.getValues();
	}

	@Override
	public PdfObject getItemByName(NamedObject key) {
		return getValueOf(key.getName());
	}

	/**
	 * Returns the "Metadata" entry viewed as a stream, or null when the key is absent.
	 */
	@Override
	public ContextProvider getMetadata() {
		if (hasDelegate()) {
			return delegate.getMetadata();
		}
		if (this.containsKey("Metadata")) {
			return this.getValueOf("Metadata").asStream();
		}
		return null;
	}

	@Override
	public void putByName(NamedObject key, PdfObject value) {
		setItem(key.getName(), value);
	}

	/**
	 * The null-key check applies only on the local path; a delegate receives the key unchecked.
	 */
	@Override
	public void remove(String key) {
		if (hasDelegate()) {
			delegate.remove(key);
			return;
		}
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		map.remove(key);
		this.notifyParent(true);
	}

	@Override
	public PdfStringObject getParent() {
		if (hasDelegate()) {
			return delegate.getParent();
		}
		return super.getParent();
	}

	@Override
	public boolean containsKey(String key) {
		if (hasDelegate()) {
			return delegate.containsKey(key);
		}

		return map.hasKey(key);
	}

	@Override
	public Object getValue() {
		if (hasDelegate()) {
			return delegate.getValue();
		}
        return map;
	}

	@Override
	public PdfFieldIterable getKeys() {
		if (hasDelegate()) {
			return delegate.getKeys();
		}
		return map.getKeys();
	}

	@Override
	public int getKind() {
		return 7;
	}

	@Override
	public int getTypeCode() {
		return 7;
	}

	@Override
	protected final PdfObject createEmpty() {
		return PdfObjectFactory.createDictionary(this);
	}

	/**
	 * The new parent is pushed to every non-reference PdfObject value before this object takes it.
	 */
	@Override
	public void setParent(PdfStringObject value) {
		if (hasDelegate()) {
			delegate.setParent(value);
			return;
		}
		for (KeyValuePair entry2 : (Iterable<KeyValuePair>) this) {
			if (entry2.getValue() instanceof PdfObject) {
				PdfObject value2 = Coercions.castOrNull(entry2.getValue(), PdfObject.class);
				// Skipping the dictionary itself stops endless recursion when it contains itself
				// as a value.
				if (!value2.isReference() && value2 != this) {
					value2.setParent(value);
				}
			}
		}
		super.setParent(value);
	}

	@Override
	public NodeWriter getSerializer() {
		return new AuthParams();
	}

	@Override
	public BasicRasterizer getKey() {
		return systemType;
	}

	@Override
	public boolean isReadOnly() {
		if (hasDelegate()) {
			return delegate.isReadOnly();
		}
		return readOnly;
	}

	public final void setReadOnly(boolean value) {
		readOnly = value;
	}

	@Override
	public app.forms.runtime.lang.core.CacheStorage.ResettableIterator cursor() {
		return map.cursor();
	}

	@Override
	public Iterator iterator() {
		return cursor();
	}

	/**
	 * Hands the result of skipBytes(2) to matches, which accepts data starting with "<<".
	 */
	@Override
	public boolean canAccept(TokenReader iterator) {
		return matches(iterator.skipBytes(2));
	}

	@Override
	public boolean containsName(NamedObject key) {
		return containsKey(key.getName());
	}

	/**
	 * Only a DictionaryMap is accepted; null or any other type throws ArgumentNullException.
	 */
	@Override
	public void setValue(Object value) {
		if (hasDelegate()) {
			delegate.setValue(value);
			return;
		}
		DictionaryMap o = Coercions.castOrNull(value, DictionaryMap.class);
		if (o == null) {
			throw new ArgumentNullException("value");
		}
		this.map = o;
		this.notifyParent(true);
	}

	@Override
	public boolean matches(byte[] data) {
		String searchString = "<<";
		if (CharClassifier.startsWith(data, searchString)) {
			return true;
		}
		return false;
	}

	static {
		// The constructed resolver is discarded; only the side effects of construction, if any,
		// are kept.
		new LazyPdfStream.StreamResolver();
		systemType = Coercions.typeInfo(AuthParams.class);
	}

	/**
	 * Serializes and parses BeginPathRecord objects; value arguments must be BeginPathRecord
	 * instances, or a SerializationException is thrown.
	 */
	static class AuthParams implements NodeWriter {
		private AuthParams() {
		}

		/**
		 * With preserve set, pos[0] receives the offset of the opening "<<". ED marks the delegate
		 * path, where no token is pushed, so the finally block must not pop one.
		 */
		private static void writeChildrenImpl(ByteWriter writer, PdfObject value,
				boolean preserve, long pos[]) {
			boolean ED = false;
			try {
				NodeWriter parser = PdfObjectFactory.createEmptyFilterList();
				BeginPathRecord dictionaryBaseObject = (BeginPathRecord) value;
				// Delegated dictionaries are written wholly by the filter-list writer, which also
				// handles the position when preserve is set.
				if (dictionaryBaseObject.hasDelegate()) {
					ED = true;
					if (preserve) {
						parser.write(writer, dictionaryBaseObject.delegate, pos);
					} else {
						parser.writeNode(writer, dictionaryBaseObject.delegate);
					}
					return;
				} else {
					// The token's text is set to each key before its value is written, so nested
					// writers can see which entry they are inside.
					Token token = PdfObjectFactory.createOperatorObject((7));
					writer.getContext().push(token);
					if (preserve) {
						pos[0] = writer.getPosition();
					}
					writer.writeString("<<");
					for (KeyValuePair entry : (Iterable<KeyValuePair>) dictionaryBaseObject.map) {
						PdfObject key = PdfObjectFactory.createName(entry.getKey().toString());
						parser.writeNode(writer, key);
						token.setText(entry.getKey().toString());
						parser.writeNode(writer, (PdfObject) entry.getValue());
					}
					writer.writeString(">>");
				}
			} catch (ClassCastException x) {
				throw new SerializationException();
			} finally {
				if (!ED) {
					writer.getContext().pop();
				}
			}
		}

		@Override
		public void write(ByteWriter writer, PdfObject value, long pos[]) {
			// pos[0] is reset before writing, then overwritten with the start offset.
			pos[0] = 0;
			writeChildrenImpl(writer, value, true, pos);
		}

		@Override
		public void writeNode(ByteWriter writer, PdfObject value) {
			// A scratch array takes the position, which is discarded.
			writeChildrenImpl(writer, value, false, new long[1]);
		}

		/**
		 * Parses into value[0]. When a stream follows the dictionary, value[0] is replaced with
		 * the stream object.
		 */
		@Override
		public void writeChildren(TokenReader parser, PdfObject[] value) {
			try {
				Token token = PdfObjectFactory.createOperatorObject(7);
				parser.getContext().push(token);
				parser.reset();
				char ch[] = new char[2];
				// Consumes the two opening characters.
				parser.readChars(ch, 0, 2);
				BeginPathRecord dictionaryObject = (BeginPathRecord) value[0];
				// Clearing the delegate and the map makes the parsed entries replace any earlier
				// content, delegated or local.
				dictionaryObject.delegate = null;
				dictionaryObject.map.clear();
				boolean b = false;
				NodeWriter parser2 = PdfObjectFactory.createEmptyFilterList();
				parser.reset();
				try {
					// Parsing mode lets putByName add entries to a read-only dictionary; the
					// finally block always turns it off again.
					dictionaryObject.setParsing(true);
					while (!b) {
						// The loop ends once the next two characters are ">>".
						String header = parser.readString(2);
						if (">>".equals(header)) {
							b = true;
						} else {
							{
								int TT = parser.getFilter().readNextByte();

								switch (TT) {
								case 4:
									// Code 4 objects outside a key-value pair are parsed into a
									// throwaway array and dropped.
									PdfObject[] s = { PdfObjectFactory.createDefaultObject(4) };
									parser2.writeChildren(parser, s);
									break;
								case 3:
								case 0:
									// Code 0 returns at once without reading the closing delimiter
									// or any stream; the finally blocks still clear parsing mode
									// and pop the token.
									if (3 != TT)
										return;
									parser.reset();
									// A code 3 object is read as the key; any code 4 objects
									// between the key and its value are parsed and dropped.
									PdfObject[] s1 = { PdfObjectFactory.createDefaultObject(3) };
									parser2.writeChildren(parser, s1);
									PdfObject name = s1[0];
									parser.reset();
									while ((TT = parser.getFilter().readNextByte()) == 4) {
										PdfObject[] s2 = { PdfObjectFactory
												.createDefaultObject(4) };
										parser2.writeChildren(parser, s2);
										parser.reset();
									}
									// Ignore empty stuff
									PdfObject keyObject;
									// When code 0 follows the key, the value is a new RawFilter.
									// Otherwise the value object is created from a further byte
									// read from the filter, reparented unless it is a reference,
									// and then parsed.
									if (TT == 0) {
										keyObject = new RawFilter();
									} else {
										keyObject = PdfObjectFactory.createPdfObject(parser.getFilter().readNextByte(), Coercions.castOrNull(dictionaryObject, PdfObjectSource.class));
										if (!keyObject.isReference()) {
											keyObject.setParent(dictionaryObject.getParent());
										}
										token.setText(name.toString());
										PdfObject[] s2 = {keyObject};
										parser2.writeChildren(parser, s2);
										keyObject = s2[0];
									}
									// Goes through setItem, so stream values are stored by
									// reference and the parent is notified.
									dictionaryObject.putByName((NamedObject) name, keyObject);
									break;
								default:
									// Objects of any other code are parsed and discarded.
									parser.reset();
									PdfObject[] array = { PdfObjectFactory.createPdfObject(TT,
											Coercions.castOrNull(dictionaryObject, PdfObjectSource.class)) };
									parser2.writeChildren(parser, array);
									break;
								}
							}
						}
						parser.reset();
					}
				} finally {
					dictionaryObject.setParsing(false);
				}
				// Consumes the closing two characters, then reads six to check for a following
				// stream keyword.
				parser.readChars(ch, 0, 2);
				parser.reset();
				String b1 = parser.readString(6);
				if (b1 == "stream") {
					BeginPathRecord dictionaryBaseObject = dictionaryObject;
					// On a match, the dictionary becomes the header of a new code 9 object, whose
					// data readStreamData fills.
					PdfObject newVal = PdfObjectFactory.createPdfObject(9,
							Coercions.castOrNull(dictionaryBaseObject, PdfObjectSource.class));
					newVal.setParent(dictionaryObject.getParent());
					PdfObject[] s = { newVal };
					new LazyPdfStream.StreamResolver();
					LazyPdfStream.StreamResolver.readStreamData(parser, s, dictionaryObject);
					PdfObject resolvedObj2 = s[0];
					resolvedObj2.setParent(dictionaryObject.getParent());
					value[0] = resolvedObj2;
					return;
				}
			} catch (ClassCastException x) {
				throw new SerializationException(x.getMessage());
			} finally {
				// Pops the token pushed at the start on every exit path, including the early
				// returns.
				parser.getContext().pop();
			}
		}

	}

}
