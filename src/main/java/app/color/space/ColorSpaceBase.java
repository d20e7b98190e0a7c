/*
 * Shared base for the component color nodes: each subclass passes its node name, and can
 * optionally pass an iterable whose values become numbered child attributes.
 */
package app.color.space;

import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

import java.util.Iterator;

abstract class ColorSpaceBase extends AbstractNode {

    protected ColorSpaceBase(String name) {
        super(name, false);
    }

    protected ColorSpaceBase(SeekableIterable initializer, String name) {
        super(name, false);
        // one attribute per component, keyed c0, c1, ...
        Iterator iterator = initializer.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            // Each component is added as the raw object the iterator returns, not wrapped through
            // PdfObjectFactory, and an empty initializer leaves the node with no children.
            Object component = iterator.next();
            // Three values give the keys c0, c1 and c2, in iteration order.
            String key = StringUtils2.format("c{0}", i);
            addChild(new Attribute(key, component));
            i++;
        }
    }
}
