package app.core.lib.engine.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException;

/**
 * The exception that is thrown when there is an indexing error in parsing a
 * PDF document.
 */
public final class PdfIndexedException extends OutOfMemoryException {
	/**
	 * Starts at 1, but the only constructor always overwrites it with the given index.
	 */
	private long index = 1;

	/**
	 * Gets the value of byte offset in the original input stream data at which the error occurred.
	 */
	public final long getIndex()
	{
		// This is the byte offset given to the constructor, with no checks on its sign or range.
		return index;
	}

	/**
	 * Creates the exception with a message and the offset of the error.
	 *
	 * @param message the detail message.  The detail message is saved for
	 * later retrieval by the Throwable.getMessage() method.
	 * @param index the value of byte-offset in the original input stream data
	 * at which the error occurred.
	 */
	public PdfIndexedException(String message, long index) {
		// The base class is OutOfMemoryException, so handlers for that type also catch this
		// indexing error.
		super(message);

		this.index = index;
	}
}
