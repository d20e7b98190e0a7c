/*
 * Declares an empty class with no fields or methods.
 */
package app.forms.internal.core.metering;

public class NullArgumentException {
}
