/*
 * Wraps a named action as a node. The one-argument constructor attaches the given named object
 * under the key Name.
 */
package namedObjects;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class NamedAction extends AbstractNode  {

	public NamedAction() {
		super (RecordTags.NAMED_ACTION, false);
	}

	public NamedAction (NamedObject name) {
		// Runs the tag-setting constructor before the child is added.
		this();
		addChild(new Attribute("Name", name));
	}
}
