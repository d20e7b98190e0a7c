/*
 * A CompositeRecord subclass that adds no members; everything is inherited.
 */
package app.forms.graphics.metafile;

final class PlainRecord extends CompositeRecord {
}
