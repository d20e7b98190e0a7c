/*
 * Type info for hex-encoded binary values: parseValue normalizes the text, then decodes it as hex
 * binary.
 */
package lib.shared.core.runtime.port.system.xml;

final class ScalarNode extends DefaultTypeInfo {
	
    ScalarNode () {
        super();
        whitespaceMode = 2;
    }

	public final int getTokenizedType() { return 12; }

	final int typeTag() { return lowSixBits; }

	public final int getTypeCode() { return 26; }

	public final Object parseValue(String s, TextTransform tr, NamespaceSupport dns)
	{
		return XmlDatatypes.decodeHexBinary(normalize(s));
	}

	final int lengthOf(String s)
	{
		// Two hex digits per byte, rounding up: length 5 gives 2 + 1 = 3.
		return s.length() / 2 + s.length() % 2;
	}

} //end of ScalarNode
