/*
 * Adds nothing to CompositeRecord; it only gives that behaviour its own final type.
 */
package app.forms.graphics.metafile;

final class EmptyRasterRecord extends CompositeRecord {
}
