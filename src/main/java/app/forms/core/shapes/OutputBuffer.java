/*
 * Final class with no members beyond the implicit default constructor.
 */
package app.forms.core.shapes;

public final class OutputBuffer {
}
