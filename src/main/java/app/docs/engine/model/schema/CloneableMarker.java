/*
 * Empty final marker type that allows cloning; BaseSchema.clearArray takes arrays of it.
 */
package app.docs.engine.model.schema;

public final class CloneableMarker implements Cloneable {
}
