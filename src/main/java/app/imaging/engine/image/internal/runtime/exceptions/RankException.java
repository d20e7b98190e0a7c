package app.imaging.engine.image.internal.runtime.exceptions;

/**
 * Exception thrown when a method is invoked on an array that contains an incorrect number of dimensions.
 */
public class RankException extends SystemException {
	/**
	 * Fixed default text for an array with the wrong number of dimensions.
	 */
	public RankException() {
		super("Attempted to operate on an array with the incorrect number of dimensions.");
	}

	public RankException(String message) {
		super(message);
	}
}
