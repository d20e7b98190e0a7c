/*
 * Reads one named attribute from a processing instruction by wrapping the instruction's data text
 * in a temporary element tag and parsing it through the instruction's owner document.
 * Pseudo-attributes such as begin or id then become ordinary element attributes. The value comes
 * back through a one-slot array, and the boolean says whether the attribute exists.
 */
package app.forms.xmp.internal.xml.parser;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException;
import app.forms.runtime.core.system.xml.AbstractXmlStreamReader;
import app.forms.runtime.core.system.xml.ProcessingInstruction;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.port.system.core.io.StringInput;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class DomPiAttributeLookup implements PiAttributeLookup {
	@Override
	public boolean readAttribute(ProcessingInstruction pi, String attributeName, String[] outValue) {
		if (pi == null) {
			throw new ArgumentNullException("processingInstruction");
		}

		if (pi.getOwnerDocument() == null) {
			throw new ArgumentException("OwnerDocument is null");
		}

		if (StringUtils2.isNullOrEmpty(attributeName)) {
			throw new ArgumentNullException("attributeName");
		}

		// Cleared before parsing so that callers see null on every failure path; the array must
		// have at least one slot.
		outValue[0] = null;
		try
		{
			// the instruction data is parsed as the attributes of a temporary element
			final AbstractXmlStreamReader piReader = AbstractXmlStreamReader.create(new StringInput(StringUtils2.concatAll("<pi ", pi.getData(), "/>")));
			// For the data begin="x" id="abc", the parsed text is <pi begin="x" id="abc"/>.
			final SchemaElement node = (SchemaElement) pi.getOwnerDocument().parseNextNode(piReader);
			if (node != null)
			{
				outValue[0] = node.getAttributeValue(attributeName);
				// Presence decides the result, not the value, so an attribute written with an
				// empty value still returns true.
				return node.hasAttribute(attributeName);
			}
		}
		catch (LocatedSchemaException e)
		{
		}
		
		// Reached when parsing yields no node or when a LocatedSchemaException is thrown and
		// swallowed.
		return false;
	}
}
