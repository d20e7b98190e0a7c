/*
 * Base for shape elements that report changes to an optional listener; construction passes the
 * element to NodeListenerSetup.
 */
package pdf.engine.core.model.shapes;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

public abstract class VectorElement {

    ValueHandler listener;

    /**
     * Does nothing while no listener is assigned.
     */
    public final void notifyChanged() {
        if (listener != null) {
            listener.handle(this, DefaultInstance.INSTANCE);
        }
    }

    public VectorElement() {
        new NodeListenerSetup(this);
    }

    public abstract int getIndex();
}
