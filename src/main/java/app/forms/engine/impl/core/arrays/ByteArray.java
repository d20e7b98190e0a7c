/*
 * Byte array backed by a ByteBlockArray, exposed both as primitive bytes and, through FlatArray,
 * as boxed Byte values. Element reads and writes go straight to the typed backing view. Bulk
 * copies validate bounds, then either copy chunk to chunk when the other array reports
 * createDefault() false, or move data between the delegate and the other array's getArray() object
 * otherwise. copy builds a new array of equal length and config and fills it through copyTo.
 */
package app.forms.engine.impl.core.arrays;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.internal.common.options.TrackConfig;
import app.forms.core.common.storage.paging.arrays.ByteBlockArray;
import app.forms.core.common.storage.paging.arrays.ChunkedArray;
import app.forms.engine.impl.core.iterators.ArrayIterator;
import app.lib.core.base.data.array.flat.FlatArray;

import java.util.Iterator;

public class ByteArray extends AbstractArray implements FlatArray<Byte> {

	/**
	 * Every element starts at zero.
	 */
	public ByteArray(int length) {
		this(length, (byte) 0);
	}

	public ByteArray(int length, byte value) {
		this(length, value, TrackConfig.createDefault());
	}

	public ByteArray(int length, byte value, TrackConfig config) {
		// The superclass gets a default config when config is null, but the ByteBlockArray is
		// built with the argument as passed.
		super(config != null ? config : TrackConfig.createDefault(),
				new ByteBlockArray(length, config, value));
	}

	/**
	 * Returning false makes copyTo and copyFrom on any ByteArray take the chunked path with this
	 * array's delegate instead of calling getArray, which here throws.
	 */
	@Override
	public boolean createDefault() {
		return false;
	}

	@Override
	public Object getArray() {
		throw new UnsupportedOperationException();
	}

	public final byte getByte(int i) {
		return this.backing.getByte(i);
	}

	/** The byte at i as a value from 0 to 255. */
	public final int getByteUnsigned(int i) {
		// Masking with 0xFF drops sign extension: byte -1 becomes 255, byte 5 stays 5.
		return getByte(i) & 0xFF;
	}

	@Override
	public AbstractArray asFlatArray() {
		return this;
	}

	/**
	 * Validates in order null, negative indexes, negative length, then both range ends; with 10
	 * items here, selfIndex 7 and length 4 give 11 > 10 and throw before the destination is
	 * checked. A zero length passes every check.
	 */
	@Override
	public final void copyTo(int selfIndex, FlatArray destArray_, int destIndex, int length) {

		if (destArray_ == null) {
			throw new ArgumentNullException("destArray", "destination array is null.");
		}
		if (selfIndex < 0) {
			throw new ArgumentOutOfRangeException("selfIndex",
					"self index is less than the lower bound of current array.");
		}
		if (destIndex < 0) {
			throw new ArgumentOutOfRangeException("selfIndex",
					"destination index is less than the lower bound of destination array.");
		}
		if (length < 0) {
			throw new ArgumentOutOfRangeException("length", "length is less than zero.");
		}
		if (selfIndex + length > this.getItemCount()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from self index to the end of current array.");
		}
		if (destIndex + length > destArray_.size()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from destination index to the end of destination array.");
		}
		// For an array reporting false, the copy runs between the two chunked delegates reached
		// through asFlatArray; otherwise the delegate writes into the object returned by getArray.
		if (!destArray_.createDefault()) {
			ChunkedArray.copyFrom(this.delegate, selfIndex, destArray_.asFlatArray().delegate, destIndex, length);
			return;
		}
		this.delegate.fill(selfIndex, destArray_.getArray(), destIndex, length);
	}

	public Byte getBoxed(int index) {
		return getByte(index);
	}

	@Override
	public final Iterator<Byte> iterator() {
		return new ArrayIterator(this.backing, true, false);
	}

	/**
	 * Unboxes value, so a null Byte throws NullPointerException.
	 */
	@Override
	public void set(int index, Byte value) {
		putByte(index, value);
	}

	public final void putByte(int i, byte value) {
		this.backing.setByte(i, value);
	}

	/**
	 * Mirror of copyTo with data flowing into this array: same check order, with the source bounds
	 * tested last.
	 */
	@Override
	public final void copyFrom(int selfIndex, FlatArray sourceArray_, int sourceIndex, int length) {

		if (sourceArray_ == null) {
			throw new ArgumentNullException("sourceArray", "source array is null.");
		}
		if (selfIndex < 0) {
			throw new ArgumentOutOfRangeException("selfIndex",
					"self index is less than the lower bound of current array.");
		}
		if (sourceIndex < 0) {
			throw new ArgumentOutOfRangeException("selfIndex",
					"source index is less than the lower bound of source array.");
		}
		if (length < 0) {
			throw new ArgumentOutOfRangeException("length", "length is less than zero.");
		}
		if (selfIndex + length > this.getItemCount()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from self index to the end of current array.");
		}
		if (sourceIndex + length > sourceArray_.size()) {
			throw new ArgumentException("length",
					"length is greater than the number of elements from source index to the end of source array.");
		}
		if (!sourceArray_.createDefault()) {
			ChunkedArray.copyFrom(sourceArray_.asFlatArray().delegate, sourceIndex, this.delegate, selfIndex, length);
			return;
		}
		this.delegate.readInto(selfIndex, sourceArray_.getArray(), sourceIndex, length);
	}

	/**
	 * Returns Object rather than Byte, boxing through getBoxed.
	 */
	@Override
	public Object get(int index) {
		return getBoxed(index);
	}

	@Override
	public int size() {
		return this.getItemCount();
	}

	// Typed view of the storage handed to the superclass.
	private final ByteBlockArray backing = (ByteBlockArray) this.delegate;

	/** A new array of the same length and tracking configuration holding a copy of every element. */
	@Override
	public Object copy() {
		// Uses this.config, which the superclass never leaves null, so the copy keeps the same
		// tracking settings.
		ByteArray result = new ByteArray(this.getItemCount(), (byte) 0, this.config);
		this.copyTo(0, result, 0, this.getItemCount());
		return result;
	}
}
