/*
 * Relays one dispatch call to every listener in an RsaListenerBridge, acting as a single listener
 * for the whole list.
 */
package app.forms.platform.lib.core.security;

import app.forms.common.runtime.interop.system.core.DefaultInstance;

final class ListenerBroadcaster extends DictInitializer.Listener{
    private RsaListenerBridge owner;
    ListenerBroadcaster(final RsaListenerBridge owner){
        super();
        this.owner = owner;
    }
    @Override
    public final void dispatch(final Object source, final DefaultInstance args){
        // Reads the owner's list at each dispatch, so listeners added later are reached too.
        for(final DictInitializer.Listener listener : owner.items)
            listener.dispatch(source, args);
    }
}
