/*
 * Adds no members, so all its behavior comes from CompositeRecord.
 */
package app.forms.graphics.metafile;

final class RasterRecord2 extends CompositeRecord {
}
