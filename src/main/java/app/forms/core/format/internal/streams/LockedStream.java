/*
 * Exposes the object that callers synchronize on for this stream.
 */
package app.forms.core.format.internal.streams;

public interface LockedStream {

	Object getLock();
}
