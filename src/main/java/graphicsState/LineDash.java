/*
 * Declares a node tagged LINE_DASH that is created without any attributes.
 */
package graphicsState;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class LineDash extends AbstractNode {
	public LineDash() {
		super(RecordTags.LINE_DASH, false);
	}
}
