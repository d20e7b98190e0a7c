/*
 * Contract for testing whether an XML node fits and rendering XML.
 */
package app.collection;

import app.forms.runtime.core.system.xml.XmlNode;

interface NodeMatcher {
	boolean matches(XmlNode xmlNode);

	XmlNode toNode();
}
