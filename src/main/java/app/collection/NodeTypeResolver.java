/*
 * Maps an XML node to the integer kind that the create factories switch on.
 */
package app.collection;

import app.forms.runtime.core.system.xml.XmlNode;

public interface NodeTypeResolver {
	public int typeOf(XmlNode node);
}
