/*
 * Declares an empty class with no fields or methods.
 */
package app.forms.imaging.internal.metafiles.values;

public class ByteSink {

}
