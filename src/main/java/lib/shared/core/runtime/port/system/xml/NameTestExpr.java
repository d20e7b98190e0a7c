/*
 * Datatype reported as type code 42 whose values come from normalizing the text and handing it to
 * XmlDatatypes.parseLexicalValue; parseValue simply delegates to createValue.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.Producer;

final class NameTestExpr extends NonPositiveIntegerDatatype
{
	@Override
	public final int getTypeCode()
	{
		return 42;
	}

	@Override
	final Producer createValue(String name, TextTransform nameTest, NamespaceSupport multiVectorLoader)
	{
		return XmlDatatypes.parseLexicalValue(this.normalize(name));
	}

	@Override
	public final Object parseValue(String file, TextTransform readBytes, NamespaceSupport writeBytes)
	{
		return this.createValue(file, readBytes, writeBytes);
	}
}
