/*
 * Declares one accessor for objects that can supply an XmlNode as their node set.
 */
package app.forms.runtime.core.system.xml;

public interface NodeSetProvider {
    XmlNode getNodeSet();
}
