/*
 * A node that holds a checked name and a string value, reports kind code 7, and writes itself out
 * through the writer's processing-instruction call. The name, local name and prefixed name all
 * return the same stored string.
 */
package lib.shared.core.runtime.port.system.xml;


import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class AttributeNode extends NavigableNode {
    private String name;
    private String value;
    
    protected AttributeNode(String qname, String value, RawFilter doc) {
        super(doc);
        // qname goes through the name check before either field is assigned.
        XmlDatatypes.checkXmlName(qname);
        // A null value is stored as StringUtils2.EMPTY, so getNodeValue and getRawValue start out
        // non-null; setNodeValue assigns its argument without this substitution.
        value = value == null ? StringUtils2.EMPTY : value;
        name = qname;
        this.value = value;
    }
    
    @Override
    public XmlNode cloneNode(boolean flag) {
        // flag is not used; the copy gets the same name, value and owner document.
        return new AttributeNode(name, value, getOwnerDocument());
    }
    
    @Override
    public String getNodeValue() {
        return value;
    }
    
    @Override
    public String getLocalName() {
        return name;
    }
    
    @Override
    public int getNodeType() {
        return 7;
    }
    
    @Override
    String getText() {
        return getRawValue();
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    final int getNodeKindCode() {
        return 7;
    }
    
    public String getPrefixedName() {
        return name;
    }
    
    @Override
    public void setNodeValue(String new_value) {
        // A read-only node throws ArgumentOutOfRangeException and keeps its old value.
        if(isReadOnly()) {
            throw new ArgumentOutOfRangeException("This node is read-only.");
        } else {
            value = new_value;
            return;
        }
    }
    
    @Override
    public void accept(XmlWriter w) {
        w.writeProcessingInstruction(name, value);
    }
    
    public String getRawValue() {
        return value;
    }
}
