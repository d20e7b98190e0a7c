package app.collection;

import lib.shared.core.runtime.port.system.xml.XmlNode;

/**
 * Maps an XML node to the type code that BlockCodec.create switches on.
 */
public interface NodeTypeResolver {
	public int resolve(XmlNode node);
}
