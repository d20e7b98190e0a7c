/*
 * Final CompositeRecord subclass that adds nothing to its parent.
 */
package app.forms.graphics.metafile;

final class RasterStubRecord extends CompositeRecord
{
}
