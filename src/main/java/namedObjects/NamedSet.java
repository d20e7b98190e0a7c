/*
 * Declares a node tagged NAMED_SET; it is created empty, with no attribute-taking constructor.
 */
package namedObjects;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class NamedSet extends AbstractNode  {

	public NamedSet() {
		super(RecordTags.NAMED_SET, false);
	}
}
