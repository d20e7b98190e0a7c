/*
 * Declares a node tagged SOFT_MASK that is constructed with no attributes attached.
 */
package graphicsState;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class SoftMask extends AbstractNode {
	public SoftMask() {
		super(RecordTags.SOFT_MASK, false);
	}
}
