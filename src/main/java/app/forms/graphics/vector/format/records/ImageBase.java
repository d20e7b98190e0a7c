/*
 * Empty abstract subtype of Entity. ImageRecord2 extends it, and MetaRecord holds one as its
 * payload.
 */
package app.forms.graphics.vector.format.records;

public abstract class ImageBase extends Entity {
}
