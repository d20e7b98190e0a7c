/*
 * Value handler that passes each change event and its origin to ObservableShape.forwardChange for
 * a fixed owner shape.
 */
package pdf.engine.core.model.shapes;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ChangeForwarder
        extends ValueHandler<DefaultInstance> {

    private ObservableShape owner;

    ChangeForwarder(ObservableShape owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object origin, DefaultInstance event) {
        ObservableShape.forwardChange(owner, origin, event);
    }
}
