/*
 * Validates the xpacket processing instruction that must open an XMP packet and builds an
 * XpacketHeader from its id attribute. The begin and id pseudo-attributes are read through the
 * inherited attribute lookup. In strict mode, the begin value must be the byte order mark.
 */
package app.forms.xmp.internal.xml.parser;

import app.core.lib.engine.exceptions.XmpStructureException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.ProcessingInstruction;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.xmp.XpacketHeader;

public class XmpHeaderParser extends XmpParserBase implements ResultFactory {
	@Override
	public XpacketHeader create(DocumentImpl xmlDocument, boolean lenient) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}
		
		if (xmlDocument.getFirstChild().getNodeType() != 7) {
			throw new XmpStructureException(StringUtils2.format("Invalid xmp header. Xmp package should start from PI header. XMP: {0}", xmlDocument.getXmlEncoding()));
		}
		
		final ProcessingInstruction pi = (ProcessingInstruction)xmlDocument.getFirstChild();
		// The target is matched against xpacket using comparison mode 5 of
		// equalsWithComparisonSafe.
		if (!StringUtils2.equalsWithComparisonSafe(pi.getTarget(), "xpacket", (short) 5)) {
			throw new XmpStructureException(StringUtils2.format("Invalid xmp header. Xmp package should start from xpacket PI. XMP: {0}", xmlDocument.getXmlEncoding()));
		}

		String[] beginHolder = {null};
		// The return values are ignored, so a missing begin or id simply leaves its holder null.
		piAttributes.readAttribute(pi, "begin", beginHolder);
		final String beginAttributeValue = beginHolder[0];
		String[] idHolder = {null};
		piAttributes.readAttribute(pi, "id", idHolder);
		final String idAttributeValue = idHolder[0];
		// True only when begin is exactly the single character U+FEFF; with lenient set, any other
		// value passes, and the id may still be null.
		final boolean bomPresent = !StringUtils2.isNullOrEmpty(beginAttributeValue) && "\ufeff".equals(beginAttributeValue);
		if (!bomPresent && !lenient) {
			throw new XmpStructureException(StringUtils2.format("Invalid xmp header. Byte order marker not found. XMP: {0}", xmlDocument.getXmlEncoding()));
		}
		
		return new XpacketHeader(idAttributeValue);
	}
}
