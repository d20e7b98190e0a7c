/*
 * Handler list whose constructor installs a DictInitializer bound to itself as the owner's
 * dictInitializer, replacing any earlier value.
 */
package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

final class ReaderBinder extends NamedItemList<ValueHandler> {
    private PipelineContext owner;

    ReaderBinder(PipelineContext owner) {
        super();
        this.owner = owner;
        owner.dictInitializer = new DictInitializer(this);
    }
}
