/*
 * Empty class with no fields or methods of its own.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

public class Marker {
}
