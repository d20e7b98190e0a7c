package app.forms.xmp.internal.xml.parser;

import app.forms.runtime.core.system.xml.ProcessingInstruction;

/**
 * Reads one named attribute from the pseudo-attribute text of a processing instruction.
 */
public interface PiAttributeLookup {

	/**
	 * Reads attribute from processing instruction.
	 *
	 * @param processingInstruction The processing instruction.
	 */
	boolean readAttribute(ProcessingInstruction processingInstruction, String attributeName, String[] outValue);
}
