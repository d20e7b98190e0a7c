/*
 * Empty final subclass of CompositeRecord that takes all its behaviour from the base.
 */
package app.forms.graphics.metafile;

final class RasterBaseRecord extends CompositeRecord {
}
