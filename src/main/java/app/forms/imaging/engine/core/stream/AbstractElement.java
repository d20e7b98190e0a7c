package app.forms.imaging.engine.core.stream;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;

/**
 * The engine behind ZlibStream: deflates what is written (mode 0) or inflates what is read (mode 1)
 * between the caller and the wrapped stream. Flavor 1951 is raw deflate data, 1950 zlib-wrapped.
 */
final class AbstractElement {
	final AbstractStream stream;
	final int mode;
	final Counters zstream;
	private final boolean leaveOpen;
	private final Deflater deflater;
	private final Inflater inflater;
	private final byte[] work = new byte[8192];

	AbstractElement(AbstractStream stream, int mode, int level, int flavor, boolean leaveOpen) {
		this.stream = stream;
		this.mode = mode;
		this.leaveOpen = leaveOpen;
		// Flavor 1951 means no zlib header or Adler-32 trailer; every other value gets both.
		boolean nowrap = flavor == 1951;
		if (mode == 0) {
			deflater = new Deflater(level, nowrap);
			inflater = null;
		} else {
			inflater = new Inflater(nowrap);
			deflater = null;
		}
		zstream = new Counters();
	}

	/** Byte counts of the running codec. */
	final class Counters {
		/**
		 * Only inflation holds input between calls, so this is 0 while writing.
		 */
		long getAvailIn() {
			return inflater != null ? inflater.getRemaining() : 0;
		}

		long getTotalIn() {
			return inflater != null ? inflater.getBytesRead() : deflater.getBytesRead();
		}

		long getTotalOut() {
			return inflater != null ? inflater.getBytesWritten() : deflater.getBytesWritten();
		}
	}

	void write(byte[] buffer, int offset, int count) {
		if (deflater == null)
			throw new InvalidStateException("The stream is open for reading.");
		deflater.setInput(buffer, offset, count);
		// Loops until the deflater needs input again, so buffer has been fully taken before the
		// call returns and the caller may reuse it.
		while (!deflater.needsInput())
			drain(Deflater.NO_FLUSH);
	}

	private int drain(int flush) {
		int n = deflater.deflate(work, 0, work.length, flush);
		if (n > 0)
			stream.write(work, 0, n);
		return n;
	}

	void flush() {
		if (deflater != null) {
			// A pass that fills the whole 8192-byte work buffer may leave output pending, so it
			// repeats until a pass comes back short.
			while (drain(Deflater.SYNC_FLUSH) == work.length) {
			}
		}
		stream.flush();
	}

	/** Inflates up to count bytes; 0 at the end of the data. */
	int read(byte[] buffer, int offset, int count) {
		if (inflater == null)
			throw new InvalidStateException("The stream is open for writing.");
		try {
			while (true) {
				int n = inflater.inflate(buffer, offset, count);
				// A preset-dictionary request also returns 0, the same as the end of the data;
				// count 0 returns at once without reading.
				if (n > 0 || count == 0 || inflater.finished() || inflater.needsDictionary())
					return n;
				if (inflater.needsInput()) {
					int got = stream.read(work, 0, work.length);
					// The wrapped stream ran out before the compressed data ended; this is
					// reported as the end, not as an error.
					if (got <= 0)
						return 0;
					inflater.setInput(work, 0, got);
				}
			}
		} catch (DataFormatException e) {
			throw new InvalidStateException("Bad compressed data: " + e.getMessage());
		}
	}

	/** Finishes the compressed data (when writing), frees the codec and closes the stream unless it is left open. */
	void end() {
		if (deflater != null) {
			deflater.finish();
			// finish() only marks the end; this loop writes the rest, including the trailer when
			// zlib-wrapped.
			while (!deflater.finished())
				drain(Deflater.NO_FLUSH);
			deflater.end();
			stream.flush();
		} else {
			inflater.end();
		}
		// On both paths the codec is freed before the stream is closed.
		if (!leaveOpen)
			stream.close();
	}
}
