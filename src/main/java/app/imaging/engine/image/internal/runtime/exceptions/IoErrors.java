package app.imaging.engine.image.internal.runtime.exceptions;

/**
 * The I/O exceptions of the runtime port, grouped here. They are unchecked, as in the rest of the
 * port; each sets its own HResult.
 */
public final class IoErrors {
	/**
	 * Holds only nested types and is never instantiated.
	 */
	private IoErrors() {
	}

	/** An I/O operation failed. */
	public static class IOException2 extends SystemException {
		public IOException2(String message) {
			super(message);
			// Each subclass constructor runs this first and may then replace the HResult with its
			// own.
			setHResult(0x80131620);
		}

		public IOException2(String message, Throwable cause) {
			super(message, cause);
			setHResult(0x80131620);
		}
	}

	/** A file operation failed in the platform's file layer; the cause is the platform error. */
	public static class FileIoException extends IOException2 {
		public FileIoException(String message, Throwable cause) {
			// Keeps the IOException2 HResult, so only the type tells it apart.
			super(message, cause);
		}
	}

	/** A file was not found; the file name is part of the message. */
	public static class FileNotFoundException2 extends IOException2 {
		public FileNotFoundException2(String message, String fileName) {
			super(message);
			// Replaces the HResult the IOException2 constructor just set.
			setHResult(0x80070002);
		}

		public FileNotFoundException2(String message, String fileName, Throwable cause) {
			super(message, cause);
			setHResult(0x80070002);
		}
	}

	/** A directory or part of a path was not found. */
	public static class PathNotOnDiskException extends IOException2 {
		public PathNotOnDiskException(String message) {
			super(message);
			setHResult(0x80070003);
		}
	}

	/** Reading went past the end of a stream. */
	public static class EndOfStreamException extends IOException2 {
		public EndOfStreamException(String message) {
			super(message);
			setHResult(0x80070026);
		}
	}

	/** The data read is not in a valid format. */
	public static class InvalidDataException extends SystemException {
		/**
		 * Extends SystemException directly, so a catch of IOException2 does not catch it.
		 */
		public InvalidDataException(String message) {
			super(message);
			setHResult(0x80131503);
		}
	}
}
