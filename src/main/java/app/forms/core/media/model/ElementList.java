/*
 * Holds a DctTransform array by reference; it starts null, and the getter returns the same array
 * the setter received.
 */
package app.forms.core.media.model;

public class ElementList extends app.forms.engine.handlers.ValueHandler implements ArithmeticDecoder {
    private DctTransform[] elements;

    public final DctTransform[] getElements() {
        return elements;
    }

    public final void setElements(DctTransform[] value) {
        elements = value;
    }
}
