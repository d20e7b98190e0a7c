/*
 * Declares a final class with no fields or methods.
 */
package app.forms.imaging.pathrecords;

public final class EncodingSourceBase {
}
