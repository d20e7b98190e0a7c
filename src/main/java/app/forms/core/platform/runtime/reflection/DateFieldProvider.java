/*
 * Empty class with no state; MethodResolver accepts arrays of it as modifiers but never reads
 * them.
 */
package app.forms.core.platform.runtime.reflection;

public class DateFieldProvider {
}
