/*
 * Exception for occurrence violations that forwards the message, value, detail text, node and
 * cause to InvalidOccurrenceException.
 */
package lib.shared.core.runtime.port.system.xml;


public class OccurrenceViolation extends InvalidOccurrenceException {

	public OccurrenceViolation() {
		
	}

	OccurrenceViolation(final String str, final Object o, final String str2, final Node2 node, Throwable innerException) {
		super(str, o, str2, node, innerException);
	}

}
