/*
 * Handler list tied to a VectorElement: the constructor installs a ShapeChangeForwarder as the
 * element's listener, so events on the element reach the handlers in this list.
 */
package pdf.engine.core.model.shapes;

import app.forms.imaging.core.NamedItemList;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class NodeListenerSetup extends NamedItemList<ValueHandler> {
    private VectorElement element;

    NodeListenerSetup(VectorElement element2) {
        this.element = element2;
        element2.listener = new ShapeChangeForwarder(this);
    }
}
