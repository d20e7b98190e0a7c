/*
 * Base for the views over primitive arrays; each subclass reports the width of one element in
 * bytes.
 */
package app.shared.lib.ported.runtime.security.views;

import app.forms.graphics.nodes.Size;
public abstract class PrimitiveView extends ObjectView<Object> {
    protected PrimitiveView(Object array, int key, int offset) {
        super(array, key, offset);
    }

    public abstract int elementSize();
}
