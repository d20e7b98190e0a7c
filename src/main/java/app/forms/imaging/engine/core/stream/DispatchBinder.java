/*
 * Handler list whose constructor installs a ChainDispatcher bound to itself as the owner context's
 * chainDispatcher.
 */
package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

final class DispatchBinder extends NamedItemList<ValueHandler> {
    private PipelineContext owner;

    DispatchBinder(PipelineContext owner) {
        super();
        this.owner = owner;
        owner.chainDispatcher = new ChainDispatcher(this);
    }
}
