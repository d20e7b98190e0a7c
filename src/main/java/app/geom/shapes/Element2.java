/*
 * Node tagged RecordTags.ELEMENT, built with the false flag and no children.
 */
package app.geom.shapes;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class Element2 extends AbstractNode {
	public Element2() {
		super(RecordTags.ELEMENT, false);
	}
}
