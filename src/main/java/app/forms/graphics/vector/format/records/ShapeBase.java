package app.forms.graphics.vector.format.records;

/**
 * Abstract type with no members of its own.
 */
public abstract class ShapeBase extends Entity {
}
