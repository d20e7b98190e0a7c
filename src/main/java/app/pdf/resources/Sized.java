/*
 * Reports a count of items through the single size11 method.
 */
package app.pdf.resources;

public interface Sized {
	int size11();
}
