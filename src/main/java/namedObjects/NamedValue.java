/*
 * Declares a node tagged NAMED_VALUE that starts with no attributes and has no value constructor.
 */
package namedObjects;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class NamedValue extends AbstractNode {

	public NamedValue() {
		super (RecordTags.NAMED_VALUE, false);
	}

}
