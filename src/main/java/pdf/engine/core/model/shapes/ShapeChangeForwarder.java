package pdf.engine.core.model.shapes;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

/**
 * Sends one event to every registered handler in list order; if a handler throws, the remaining
 * ones are skipped.
 */
final class ShapeChangeForwarder extends ValueHandler<DefaultInstance> {
    private NodeListenerSetup setup;

    ShapeChangeForwarder(NodeListenerSetup setup2) {
        this.setup = setup2;
    }

    @Override
    public final void handle(Object sender, DefaultInstance e) {
        Iterator it = this.setup.items.iterator();
        while (it.hasNext()) {
            ((ValueHandler) it.next()).handle(sender, e);
        }
    }
}
