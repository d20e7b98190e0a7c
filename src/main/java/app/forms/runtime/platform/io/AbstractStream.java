/*
 * Base class for a byte stream: subclasses supply read, write, seek, length and position, and it
 * adds java.io bridges, single-byte helpers and begin/end pairs for asynchronous reads and writes.
 * A begin call counts itself in activeOps, creates the shared gate lazily, waits on it, stores its
 * action as the one pending read or write and submits a completion task to TaskRunner. The
 * matching end call finishes that task, clears the pending slot, signals the gate and lowers the
 * count. Close gives up the stream's own count, and the gate is disposed once the count reaches
 * zero.
 */
package app.forms.runtime.platform.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.lib.core.imaging.formats.internal.streams.StreamUtils;
import app.forms.core.internal.shared.util.io.ByteInputAdapter;
import app.forms.core.internal.shared.util.io.ByteOutputAdapter;
import library.imaging.format.internal.file.photoshop.tasks.TaskRunner;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;
import app.forms.imaging.core.NamedOption;
import app.forms.runtime.timer.SimpleGate;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

@ExportedType
/**
 * Read/write stream.
 */
public abstract class AbstractStream implements Disposable2 {
	/**
	 * Wraps one write so it can be passed to AsyncWriteResult both as the work to run and as the
	 * result holder.
	 */
	abstract class WriteAction extends NamedOption {
		WriteAction() {
		}

		public abstract void write(byte[] buffer, int offset, int count);
	}

	/**
	 * Wraps one read. endRead takes the byte count from this action's value once the task has
	 * finished.
	 */
	abstract class ReadAction extends NamedOption {
		ReadAction() {
		}

		public abstract int read(byte[] buffer, int offset, int count);
	}

	/**
	 * Shared instance, built once when the class loads.
	 */
	public static AbstractStream Default = new NullStream();

	/**
	 * Returns null for null. A ByteInputAdapter is unwrapped to the stream it wraps, so passing
	 * the result of asInputStream back here gives the same object. Any other input stream goes
	 * through StreamUtils.toBuffer.
	 */
	public static AbstractStream fromInputStream(final InputStream stream) {
		if (stream == null) {
			return null;
		}
		if (stream instanceof ByteInputAdapter) {
			return ((ByteInputAdapter) stream).getStream();
		}
		return StreamUtils.toBuffer(stream);
	}

	public static InputStream toInputStream(final AbstractStream stream) {
		if (stream == null) {
			return null;
		}
		return stream.asInputStream();
	}

	private SimpleGate outstanding;
	private WriteAction pendingWrite;
	private ReadAction pendingRead;
	// Outstanding begin calls plus one held by the open stream and given up by close.
	private AtomicInteger activeOps = new AtomicInteger(1);

	/**
	 * One-byte scratch buffer shared by readByte and writeByte.
	 */
	private byte[] oneByte = new byte[1];

	protected AbstractStream() {
	}

	public InputStream asInputStream() {
		return new ByteInputAdapter(this);
	}

	public OutputStream asOutputStream() {
		return new ByteOutputAdapter(this);
	}

	/**
	 * release(true) gives up the count this stream has held since it was constructed.
	 */
	public void close() {
		release(true);
		NoOp.accept(this);
	}

	public abstract boolean canRead();

	public abstract boolean canSeek();

	public abstract boolean canWrite();

	public Completable beginRead(final byte[] buffer, final int offset, final int count, final ChunkProcessor readCallback,
			final Object state) {
		if (!canRead()) {
			throw new NotSupportedException("Stream does not support reading.");
		}
		// The call is counted before the gate is used. A close in between therefore leaves the
		// count above zero, and the gate is not disposed under this call.
		this.activeOps.incrementAndGet();
		AbstractStream.ReadAction action = new AbstractStream.ReadAction() {

			@Override
			public int read(final byte[] buf, final int index, final int length) {
				return AbstractStream.this.read(buf, index, length);
			}
		};
		// Double-checked creation under the instance lock, so concurrent first calls all share one
		// gate.
		if (outstanding == null) {
			synchronized (this) {
				if (outstanding == null) {
					outstanding = new SimpleGate(true);
				}
			}
		}
		// Waits on the gate before taking the single pending slot. The matching end call signals
		// the gate after it clears that slot.
		outstanding.awaitIndefinitely();
		pendingRead = action;

		// The action is passed twice: once as the work and once as the value endRead reads back.
		return TaskRunner.submit(new ReadCompletion(action, action, readCallback, state, buffer, offset, count));
	}

	public Completable beginWrite(final byte[] buffer, final int offset, final int count, final ChunkProcessor writeCallback,
			final Object state) {
		if (!canWrite()) {
			throw new NotSupportedException("Stream does not support writing.");
		}
		this.activeOps.incrementAndGet();
		AbstractStream.WriteAction action = new WriteAction() {

			@Override
			public void write(final byte[] buf, final int index, final int length) {
				AbstractStream.this.write(buf, index, length);
			}
		};

		if (outstanding == null) {
			synchronized (this) {
				if (outstanding == null) {
					outstanding = new SimpleGate(true);
				}
			}
		}
		outstanding.awaitIndefinitely();
		pendingWrite = action;

		return TaskRunner.submit(
				new AsyncWriteResult(action, action, writeCallback, state, buffer, offset, count));
	}

	@Override
	public void dispose() {
		this.close();
	}

	public void endWrite(final Completable result) {
		if (result == null) {
			throw new ArgumentNullException("asyncResult");
		}
		// Only one write can be pending. A second endWrite for the same result finds the slot
		// cleared and throws.
		AbstractStream.WriteAction action = pendingWrite;
		if (action == null) {
			throw new ArgumentException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.");
		}
		try {
			TaskRunner.finish(action, result);
		} finally {
			this.pendingWrite = null;
			this.outstanding.signal();
			// When this end call brings the count to zero (the stream was closed meanwhile), the
			// gate is disposed and set to null.
			maybeRelease(this.activeOps.decrementAndGet());
		}
	}

	public abstract void flush();

	public abstract long getLength();

	// Disposes the gate once no asynchronous operation is outstanding.
	private void maybeRelease(final int remaining) {
		if (outstanding != null && remaining == 0) {
			outstanding.dispose();
			outstanding = null;
		}
	}

	public abstract long getPosition();

	public abstract long seek(final long offset, final int origin);

	public abstract void setLength(final long value);

	public abstract void setPosition(final long value);

	public abstract int read(byte[] buffer, int offset, int count);

	public int readByte() {
		// Any return other than 1 gives -1; for example, 0 at the end of the data. The mask turns
		// a stored byte of -16 into 240, so real bytes fall in 0 to 255.
		return this.read(oneByte, 0, 1) == 1 ? ((int) oneByte[0] & 0xff) : -1;
	}

	/**
	 * Only a disposing call lowers the count, and only if a gate exists. Subclasses that override
	 * this should call it so the gate can still be released.
	 */
	protected void release(final boolean disposing) {
		if (disposing && outstanding != null) {
			maybeRelease(this.activeOps.decrementAndGet());
		}
	}

	public abstract void write(byte[] buffer, int offset, int count);

	public int endRead(final Completable result) {
		if (result == null) {
			throw new ArgumentNullException("asyncResult");
		}
		AbstractStream.ReadAction action = pendingRead;
		if (action == null) {
			throw new ArgumentException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.");
		}
		try {
			TaskRunner.finish(action, result);
			// The read count stored in the action is converted to an int and returned.
			return Conversions.requireValue(action.getValue(), int.class);
		} finally {
			this.pendingRead = null;
			this.outstanding.signal();
			maybeRelease(this.activeOps.decrementAndGet());
		}
	}

	/**
	 * Overwrites the shared scratch byte and writes it as a one-byte range.
	 */
	public void writeByte(byte ordinal) {
		byte[] oneByte = this.oneByte;
		oneByte[0] = ordinal;
		this.write(oneByte, 0, 1);
	}
}
