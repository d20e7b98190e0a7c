/*
 * An Awaiter that is finished from the moment it is built. It returns the result passed to its
 * constructor, always reports completion, and returns null for its wait handle, so there is
 * nothing to wait on.
 */
package app.core.lib.document.model.records.nodes.elements;

import app.forms.runtime.core.system.Awaiter;
import app.forms.compat.runtime.system.threading.WaitHandle;

final class CompletedResult implements Awaiter {

    //region Fields

    private Object result;

    //endregion Fields 

    //region Constructors 

    public CompletedResult(Object value) {
        this.result = value;
    }

    //endregion Constructors 

    //region Properties 

    @Override
    public final WaitHandle getSegment() {
        return null;
    }

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final boolean isCompleted() {
        return true;
    }

    //endregion Properties 
}
