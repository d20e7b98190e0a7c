/*
 * Wraps a BufferedRandomAccessFile behind the AbstractStream API, using integer codes for mode (1
 * to 6) and access (1 to 3). Every public constructor funnels into the private one. It validates
 * the codes, chooses "r" or "rw", and deletes, requires or seeks the file according to the mode.
 * The readable, writable and seekable flags are fixed at construction and cleared by
 * releaseHandle, which also sets closed. Each synchronous operation checks closed, then the
 * relevant flag, before delegating to the file. The begin/end async methods only validate
 * arguments and defer to AbstractStream.
 */
package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.FlagRegistry;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.core.system.ProxyBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.base.platform.stream.file.BufferedRandomAccessFile;
import vendor.shared.bundle.core.compat.dotnet.system.io.FileNotFoundException2;

import java.io.File;

/**
 * The Class FileStream.
 */
public class FileStream extends AbstractStream {
	
	/** The closed. */
	private boolean readable, writable, seekable, closed = false;

	/** The stream. */
	private BufferedRandomAccessFile stream;
	
	/** The path. */
	private final String path;

	/**
	 * Instantiates a new file stream.
	 *
	 * @param bufferSize the buffer size
	 * @param path the path
	 * @param mode the mode
	 * @param access the access
	 */
	private FileStream(int bufferSize, String path, int mode, int access) {
		// -2 is the value passed by the constructors that take no buffer size, so it is let
		// through; any other value of zero or below is rejected, e.g. 0 or -1 throws while -2
		// continues with useBuffer false.
		if (bufferSize != -2 && bufferSize <= 0)
			throw new ArgumentOutOfRangeException2("bufferSize",
					"Positive number required.");

		// Only an explicit positive size selects the three-argument BufferedRandomAccessFile
		// constructor; the -2 path uses the two-argument one.
		boolean useBuffer = (bufferSize > 0);
		this.path = path;

		if (path == null) {
			throw new ArgumentNullException("path", "Path cannot be null.");
		}

		if (StringUtils2.trimWhitespace(path).length() == 0) {
			throw new ArgumentOutOfRangeException("Empty path name is not legal.");
		}

		// Mode must be 1 to 6 and access 1 to 3; these range checks run before any combination
		// check below, so the later tests can assume in-range values.
		if (mode <= 0 || mode > 6) {
			throw new ArgumentOutOfRangeException2("mode",
					"Enum value was out of legal range.");
		}

		if (access <= 0 || access > 3) {
			throw new ArgumentOutOfRangeException2("access",
					"Enum value was out of legal range.");
		}

		String cstreamMode;
		// Access 1 gives read-only "r"; access 2 (write only) and access 3 (read and write) both
		// open the file "rw", and only the readable flag tells them apart.
		if (access == 1) {
			this.writable = false;
			this.readable = true;
			cstreamMode = "r";
		} else {
			this.writable = true;
			if (access == 2) {
				this.readable = false;
			} else {
				this.readable = true;
			}
			cstreamMode = "rw";
		}

		File file = new File(path);
		// Mode 6 rejects both access 3 and access 1, so access 2 is the only access it accepts.
		if (mode == 6) {
			if (access == 3)
				throw new ArgumentOutOfRangeException(
						"Append access can be requested only in write-only mode.");
			if (access == 1)
				throw new ArgumentOutOfRangeException(
						StringUtils2.format(
								"Combining FileMode: {0} with FileAccess: {1} is invalid.",
								FlagRegistry.nameOf(IntegerConverterRegistry.class, mode),
								FlagRegistry.nameOf(CatalogChangeListener.class, access)));
		}

		// Mode 1 creates a file, and modes 2 and 5 delete an existing one, so each can change the
		// file and none may be combined with read-only access 1.
		if (mode == 2 || mode == 1 || mode == 5) {
			if (access == 1)
				throw new ArgumentOutOfRangeException(
						StringUtils2.format(
								"Combining FileMode: {0} with FileAccess: {1} is invalid.",
								FlagRegistry.nameOf(IntegerConverterRegistry.class, mode),
								FlagRegistry.nameOf(CatalogChangeListener.class, access)));
		}

		// From here on the mode and access pair is known to be a legal combination.
		if (file.exists()) {
			if (mode == 1) {
				throw new FileIoException("Can't create new file. File '" + path
						+ "' already exist.");
			}
			// Modes 2 and 5 delete the existing file before it is opened again below; access 1
			// cannot reach this point with these modes.
			if (mode == 2 || mode == 5) {
				file.delete();
			}
			if (useBuffer) {
				this.stream = new BufferedRandomAccessFile(file, cstreamMode, bufferSize);
			} else {
				this.stream = new BufferedRandomAccessFile(file, cstreamMode);
			}
			// Mode 6 places the pointer at the current end, so a file of 100 bytes starts writing
			// at position 100.
			if (mode == 6) {
				stream.seek(stream.length());
			}
		} else {
			// Modes 3 and 5 only work on an existing file, so a missing file fails here before
			// anything is opened.
			if (mode == 3 || mode == 5) {
				throw new FileNotFoundException2("Can't find file: " + path + ".", path);
			}
			if (useBuffer) {
				this.stream = new BufferedRandomAccessFile(file, cstreamMode, bufferSize);
			} else {
				// With no buffer size, access 1 and mode 4 on a missing file open the file "rw"
				// and then flag the stream read-only through setReadOnly; the readable and
				// writable flags stay as access 1 set them.
				if (cstreamMode.equals("r") && mode == 4) {
					this.stream = new BufferedRandomAccessFile(file, "rw");
					this.stream.setReadOnly(true);
				} else {
					this.stream = new BufferedRandomAccessFile(file, cstreamMode);
				}
			}
		}

		// Seeking is enabled on every successfully constructed stream; only releaseHandle turns it
		// off.
		this.seekable = true;
	}

	/**
	 * Instantiates a new file stream.
	 *
	 * @param path the path
	 * @param mode the mode
	 */
	public FileStream(String path, int mode) {
		// The default access is 2 for mode 6, the only access that mode accepts, and 3 (read and
		// write) for every other mode.
		this(path, mode, mode == 6 ? 2 : 3);
	}

	/**
	 * Instantiates a new file stream.
	 *
	 * @param path the path
	 * @param mode the mode
	 * @param access the access
	 */
	public FileStream(String path, int mode, int access) {
		// Passes -2 as the buffer size so the private constructor skips its positive-size check
		// and opens the file without an explicit buffer.
		this(-2, path, mode, access);
	}

	/**
	 * Instantiates a new file stream.
	 *
	 * @param path the path
	 * @param mode the mode
	 * @param access the access
	 * @param share the share
	 */
	public FileStream(String path, int mode, int access, int share) {
		// The share argument is accepted but not passed on; the stream opens exactly as the
		// three-argument form does.
		this(path, mode, access);
	}

	/**
	 * Instantiates a new file stream.
	 *
	 * @param path the path
	 * @param mode the mode
	 * @param access the access
	 * @param share the share
	 * @param bufferSize the buffer size
	 */
	public FileStream(String path, int mode, int access, int share, int bufferSize) {
		this(bufferSize, path, mode, access);
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#seek(long, int)
	 */
	@Override
	public long seek(long offset, int origin) {
		// Origin 0 counts from the start, 1 from the current pointer and 2 from the end; for a
		// 100-byte file, seek(-10, 2) moves to 90.
		if (origin < 0 || origin > 2) {
			throw new ArgumentOutOfRangeException("Invalid seek origin.");
		}
		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		if (!canSeek())
			throw new NotSupportedException("Stream does not support seeking.");

		switch (origin) {
		case 0:
			stream.seek(offset);
			break;
		case 1:
			stream.seek(stream.getFilePointer() + offset);
			break;
		case 2:
			stream.seek(stream.length() + offset);
			break;
		}

		// Returns the pointer as read back from the file after the move, not a value computed
		// here.
		return stream.getFilePointer();
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#releaseHandle(boolean)
	 */
	@Override
	protected void releaseHandle(boolean handle) {
		// The finally block clears the flags and sets closed even if stream.close throws, so later
		// calls still report a closed file rather than touching a half-closed stream.
		try {
			if (this.stream != null && !this.stream.isClosed()) {
				stream.close();
			}
		} finally {
			this.readable = false;
			this.writable = false;
			this.seekable = false;
			super.releaseHandle(handle);
			// closed is set only after super.releaseHandle returns.
			this.closed = true;
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#flush()
	 */
	@Override
	public void flush() {
		// Flush checks only the closed state, not writable, before delegating.
		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		stream.flush();
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#beginWrite(byte[], int, int, app.forms.runtime.core.system.ProxyBase, java.lang.Object)
	 */
	@Override
	public Awaiter beginWrite(byte[] buffer, int ri,
			int riResultObject, ProxyBase asyncCallback, Object object) {
		// The checks run in this order: buffer, offset, count, bounds, then closed; e.g. a 10-byte
		// buffer with offset 8 and count 3 fails the bounds test because 10 - 8 = 2 is less than
		// 3.
		if (buffer == null) {
			throw new ArgumentNullException("array");
		}

		if (ri < 0) {
			throw new ArgumentOutOfRangeException2("offset",
					"Non-negative number required.");
		}

		if (riResultObject < 0) {
			throw new ArgumentOutOfRangeException2("numBytes",
					"Non-negative number required.");
		}

		// The subtraction form avoids int overflow that offset + count could cause for large
		// values.
		if (buffer.length - ri < riResultObject) {
			throw new ArgumentOutOfRangeException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		}

		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}

		return super.beginWrite(buffer, ri, riResultObject, asyncCallback,
				object);
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#beginRead(byte[], int, int, app.forms.runtime.core.system.ProxyBase, java.lang.Object)
	 */
	@Override
	public Awaiter beginRead(byte[] iresultObject, int ri,
			int riResultObject, ProxyBase asyncCallback, Object object) {
		// Mirrors beginWrite's checks in the same order, then hands the request to AbstractStream.
		if (iresultObject == null) {
			throw new ArgumentNullException("buffer");
		}

		if (ri < 0) {
			throw new ArgumentOutOfRangeException2("offset",
					"Non-negative number required.");
		}

		if (riResultObject < 0) {
			throw new ArgumentOutOfRangeException2("numBytes",
					"Non-negative number required.");
		}

		if (iresultObject.length - ri < riResultObject) {
			throw new ArgumentOutOfRangeException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		}

		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}

		return super.beginRead(iresultObject, ri, riResultObject,
				asyncCallback, object);
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#canWrite()
	 */
	@Override
	public boolean canWrite() {
		return this.writable;
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#endRead(app.forms.runtime.core.system.Awaiter)
	 */
	@Override
	public int endRead(Awaiter asyncResult) {
		// Only rejects a null result here; matching the result to its request is left to the
		// superclass.
		if (asyncResult == null) {
			throw new ArgumentNullException("asyncResult");
		}

		return super.endRead(asyncResult);
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#writeByte(byte)
	 */
	@Override
	public void writeByte(byte value) {
		// closed is tested before writable, so a closed stream always reports
		// ObjectDisposedException even though releaseHandle also cleared writable.
		if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		if (!writable) {
			throw new NotSupportedException("Stream does not support writing.");
		}
		stream.write(value);
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#readInto(byte[], int, int)
	 */
	@Override
	public int readInto(byte[] array, int offset, int count) {
		if (array == null) {
			throw new ArgumentNullException("array", "Buffer cannot be null.");
		}

		if (offset < 0) {
			throw new ArgumentOutOfRangeException2("offset",
					"Non-negative number required.");
		}

		if (count < 0) {
			throw new ArgumentOutOfRangeException2("count",
					"Non-negative number required.");
		}

		// Same bounds rule as the async methods: offset 4 and count 7 on a 10-byte array throws
		// because only 6 bytes remain.
		if (array.length - offset < count) {
			throw new ArgumentOutOfRangeException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		}

		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		if (!this.readable) {
			throw new NotSupportedException("Stream does not support reading.");
		}

		int res = stream.read(array, offset, count);

		// The underlying read signals end of file with -1; this maps it to 0, so callers detect
		// the end by a zero count.
		return (res == -1) ? 0 : res;
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#readByte()
	 */
	@Override
	public int readByte() {
		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}

		if (!this.readable) {
			throw new NotSupportedException("Stream does not support reading.");
		}
		
		// Unlike readInto, the raw result is returned, so end of file comes back as -1 here.
		return stream.read();
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#canSeek()
	 */
	@Override
	public boolean canSeek() {
		return this.seekable;
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#endWrite(app.forms.runtime.core.system.Awaiter)
	 */
	@Override
	public void endWrite(Awaiter asyncResult) {
		if (asyncResult == null) {
			throw new ArgumentNullException("asyncResult");
		}

		super.endWrite(asyncResult);
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#getLength()
	 */
	@Override
	public long getLength() {
		// Length and position both require an open, seekable stream.
		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		if (!canSeek())
			throw new NotSupportedException("Stream does not support seeking.");
		
		return this.stream.length();
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#getPosition()
	 */
	@Override
	public long getPosition() {
		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		if (!canSeek())
			throw new NotSupportedException("Stream does not support seeking.");
		
		return this.stream.getFilePointer();
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#canRead()
	 */
	@Override
	public boolean canRead() {
		return this.readable;
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#write(byte[], int, int)
	 */
	@Override
	public void write(byte[] buffer, int offset, int count) {
		if (buffer == null) {
			throw new ArgumentNullException("array", "Buffer cannot be null.");
		}

		// Checks count before offset, the reverse of readInto, so when both are negative the
		// reported parameter name differs between the two methods.
		if (count < 0) {
			throw new ArgumentOutOfRangeException2("count",
					"Non-negative number required.");
		}

		if (offset < 0) {
			throw new ArgumentOutOfRangeException2("offset",
					"Non-negative number required.");
		}

		if (buffer.length - offset < count) {
			throw new ArgumentOutOfRangeException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		}

		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		if (!writable) {
			throw new NotSupportedException("Stream does not support writing.");
		}
		stream.write(buffer, offset, count);
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#setLength(long)
	 */
	@Override
	public void setLength(long value) {
		if (value < 0L) {
			throw new ArgumentOutOfRangeException2("length",
					"Non-negative number required.");
		}
		// Long.MAX_VALUE is rejected on its own even though it passes the non-negative test.
		if (value == Long.MAX_VALUE) {
			throw new ArgumentOutOfRangeException2("length",
					"file length too big");
		}
		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		if (!canSeek()) {
			throw new NotSupportedException("Stream does not support seeking.");
		}
		// Resizing needs both seeking and write access; a read-only stream fails here after the
		// seek check.
		if (!writable) {
			throw new NotSupportedException("Stream does not support writing.");
		}

		stream.setLength(value);
	}

	/* (non-Javadoc)
	 * @see app.forms.core.internal.platform.system.io.AbstractStream#setPosition(long)
	 */
	@Override
	public void setPosition(long value) {
		// Only negative positions are rejected; a value past the current end is passed straight to
		// seek.
		if (value < 0L) {
			throw new ArgumentOutOfRangeException2("value",
					"Non-negative number required.");
		}
		if (this.closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		if (!this.canSeek()) {
			throw new NotSupportedException("Stream does not support seeking.");
		}

		stream.seek(value);
	}
}
