package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

/**
 * Holds value handlers for a context and installs the ChainedListener bound to this list.
 */
final class CounterBinder extends NamedItemList<ValueHandler> {
    private PipelineContext owner;

    CounterBinder(PipelineContext owner) {
        super();
        this.owner = owner;
        // Construction overwrites any record the owner already had.
        owner.beginPathRecord = new ChainedListener(this);
    }
}
