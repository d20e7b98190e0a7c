package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

/**
 * Holds value handlers for a context and installs the ListenerChain bound to this list.
 */
final class WriterBinder extends NamedItemList<ValueHandler> {
    private PipelineContext owner;

    WriterBinder(PipelineContext owner) {
        super();
        this.owner = owner;
        // Construction overwrites any renderer the owner already had.
        owner.animationRenderer = new ListenerChain(this);
    }
}
