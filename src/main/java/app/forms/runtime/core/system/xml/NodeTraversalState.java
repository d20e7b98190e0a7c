/*
 * Holds one level of a walk over object records: the record and its descriptor, the depth, the
 * parent level, a validity flag, and lists that gather child attributes and elements.
 */
package app.forms.runtime.core.system.xml;

final class NodeTraversalState {
    private StockObjectRecord source;
    private ObjectDescriptor sourceInfo;
    public int depth;
    public NodeTraversalState parent;
    public boolean isValid = true;
    public TypedObjectList childAttributes = new TypedObjectList();
    public TypedObjectList childElements = new TypedObjectList();

    public final StockObjectRecord getSource() {
        return this.source;
    }

    public final ObjectDescriptor getSourceInfo() {
        return this.sourceInfo;
    }

    public NodeTraversalState(StockObjectRecord origin) {
        this.source = origin;
        this.sourceInfo = origin.getDescriptor();
        // Construction prepares the record, and also its content when it is a ContentObjectRecord,
        // so later steps find both ready.
        origin.prepare();
        ContentObjectRecord node2 = origin instanceof ContentObjectRecord ? (ContentObjectRecord)origin : null;
        if (node2 != null) {
            node2.prepareContent();
        }

        this.depth = 0;
    }
}
