/*
 * BaseNode subclass that adds nothing, so it keeps the identity filterChar and the parent slot.
 */
package app.docs.engine.model.schema;

public final class EmptyNode extends BaseNode {
}
