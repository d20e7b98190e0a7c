/*
 * Named list of value handlers whose constructor installs a NodeChangeForwarder bound to the list
 * as the owner shape's handler.
 */
package pdf.engine.core.model.shapes;

import app.forms.imaging.core.NamedItemList;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ListenerBinding
        extends NamedItemList<ValueHandler> {

    private ObservableShape owner;


    ListenerBinding(ObservableShape owner) {
        super();

        this.owner = owner;
        owner.handler = new NodeChangeForwarder(this);
    }
}
