/*
 * Declares a node tagged NAMED_REF, built with no attributes and no value constructor.
 */
package namedObjects;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class NamedRef extends AbstractNode {
	public NamedRef() {
		super(RecordTags.NAMED_REF, false);
	}

}
