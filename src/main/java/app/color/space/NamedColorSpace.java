/*
 * Base for nodes that refer to a color space by name: the second constructor stores the given name
 * object as a single Name attribute.
 */
package app.color.space;

import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;

abstract class NamedColorSpace extends AbstractNode {
    protected NamedColorSpace(String name) {
        super(name, false);
    }

    /**
     * Exactly one child is added, keyed Name, holding the object as passed.
     */
    protected NamedColorSpace(NamedObject colorSpaceName, String name) {
        super(name, false);
        this.addChild(new Attribute("Name", colorSpaceName));
    }
}
