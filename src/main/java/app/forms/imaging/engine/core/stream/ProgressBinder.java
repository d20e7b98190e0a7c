/*
 * Handler list whose constructor installs a DctTransform bound to itself as the owner context's
 * dctTransform.
 */
package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

final class ProgressBinder extends NamedItemList<ValueHandler> {
    private PipelineContext owner;

    ProgressBinder(PipelineContext owner) {
        super();
        this.owner = owner;
        owner.dctTransform = new DctTransform(this);
    }
}
