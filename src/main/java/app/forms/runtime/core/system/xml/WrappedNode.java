/*
 * A SchemaEntityReference built around a BlockCopier entity, adding nothing of its own.
 */
package app.forms.runtime.core.system.xml;

final class WrappedNode extends SchemaEntityReference {
    WrappedNode(BlockCopier entity) {
        super(entity);
    }
}
