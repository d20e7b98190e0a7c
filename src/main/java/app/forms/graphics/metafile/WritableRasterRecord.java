package app.forms.graphics.metafile;

/**
 * Adds nothing to RasterRecord: a separate type that shares all of its behaviour.
 */
final class WritableRasterRecord extends RasterRecord {
}
