/*
 * Maps one long value to another through an implementation-defined transform.
 */
package app.forms.core.format.internal.streams;

public interface AuthParams {

	long transform(long v);
}
