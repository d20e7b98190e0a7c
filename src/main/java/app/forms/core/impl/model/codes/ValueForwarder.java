/*
 * Forwards each result given to perform to the owner's deliver method; the outer constructor
 * argument is not stored.
 */
package app.forms.core.impl.model.codes;

import app.forms.runtime.timer.ObjectAction;

final class ValueForwarder extends ObjectAction
{
    private AbstractElement.EnumeratorModeType owner;

    ValueForwarder(AbstractElement.EnumeratorModeType outer, AbstractElement.EnumeratorModeType owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void perform(Object result)
    {
        owner.deliver(result);
    }
}
