/*
 * Checks the closing xpacket processing instruction of an XMP packet and reports whether its end
 * attribute marks the packet read-only or writable. The trailer is the document's last child, or
 * the node just before a trailing node of type 13. Any other shape throws an
 * XmpStructureException.
 */
package app.forms.xmp.internal.xml.parser;

import app.core.lib.engine.exceptions.XmpStructureException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.ProcessingInstruction;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.xmp.PacketTrailer;

public class XmpTrailerParser extends XmpParserBase implements DocumentConverter {
	
	/**
	 * Lookup table for the end attribute: index 0 means read-only and index 1 means writable.
	 */
	private static final StringIndex readWriteFlags = new StringIndex("r", "w");

	@Override
	public PacketTrailer convert(DocumentImpl xmlDocument) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}

		XmlNode trailerNode;
		final XmlNode endItem = xmlDocument.getLastChild();
		switch (endItem.getNodeType()) {
		case 7:
			trailerNode = endItem;
			break;
		case 13:
			// a trailing node of type 13 is skipped when a processing instruction precedes it
			if (endItem.getNodeType() == 13 && endItem.getPreviousSibling() != null && endItem.getPreviousSibling().getNodeType() == 7) {
				trailerNode = endItem.getPreviousSibling();
			} else {
				trailerNode = null;
			}
			break;
		default:
			trailerNode = null;
			break;
		}

		if (trailerNode == null) {
			throw new XmpStructureException(StringUtils2.format("Invalid XMP structure. Trailer not found. XMP: {0}", xmlDocument.getXmlEncoding()));
		}

		// The cast holds because only nodes of type 7 reach this point.
		ProcessingInstruction pi = (ProcessingInstruction) trailerNode;
		if (!StringUtils2.equalsWithComparisonSafe(pi.getTarget(), "xpacket", (short) 5)) {
			throw new XmpStructureException(StringUtils2.format("Invalid XMP structure. Invalid trailer. XMP: {0}", xmlDocument.getXmlEncoding()));
		}

		String[] endHolder = {null};
		String rwAttribute;
		// A missing end attribute and an empty one are reported with different messages.
		if (!piAttributes.readAttribute(pi, "end", endHolder)) {
			throw new XmpStructureException(StringUtils2.format("Invalid XMP structure. Read-write attribute not found. XMP: {0}", xmlDocument.getXmlEncoding()));
		}
		rwAttribute = endHolder[0];

		if (StringUtils2.isNullOrEmpty(rwAttribute)) {
			throw new XmpStructureException(StringUtils2.format("Invalid XMP structure. Invalid trailer. XMP: {0}", xmlDocument.getXmlEncoding()));
		}

		boolean writable = false;
		// The value is lowered first, so end="W" and end="w" both select index 1 and give a
		// writable trailer; any value other than r or w throws.
		switch (readWriteFlags.indexOf(StringUtils2.toLower(rwAttribute)))
		{
		case 0:
			writable = false;
			break;
		case 1:
			writable = true;
			break;
		default:
			throw new XmpStructureException(StringUtils2.format("Invalid XMP structure. Invalid read-write attribute. XMP: {0}", xmlDocument.getXmlEncoding()));
		}
		
		return new PacketTrailer(writable);
	}
}
