/*
 * ASN.1 node wrapper that takes its name from the OID of its first child and keeps its second
 * child.
 */
package app.forms.core.signatures;

class NodeHolder extends Asn1Node {
    private String nodeName;
    private Asn1Node baseNode;

    public final String getNodeName() {
        return this.nodeName;
    }

    public NodeHolder(Asn1Node asn1Node) {
        super(asn1Node);
        // Reads children 0 and 1 right after the super call, so the node needs at least two
        // children.
        this.nodeName = getChild(0).getOid();
        this.baseNode = getChild(1);
    }
}
