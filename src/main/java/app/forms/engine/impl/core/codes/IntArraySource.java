/*
 * Contract for any source that yields an array of int codes on request.
 */
package app.forms.engine.impl.core.codes;

public interface IntArraySource {
	int[] getCodes();
}
