/*
 * Declares an empty abstract subtype of Entity that both FillRecord and MetaRecord extend.
 */
package app.forms.graphics.vector.format.records;

public abstract class AbstractRecord extends Entity {
}
