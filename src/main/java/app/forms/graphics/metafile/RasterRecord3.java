/*
 * Adds nothing to RasterRecord: a separate type with identical behaviour.
 */
package app.forms.graphics.metafile;

final class RasterRecord3 extends RasterRecord {
}
