package app.forms.graphics.vector.format.records;

/**
 * Empty base of the font object records (CidFont).
 */
public abstract class FontRecord extends Entity {
}
