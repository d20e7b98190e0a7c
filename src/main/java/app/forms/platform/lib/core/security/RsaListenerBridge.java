/*
 * Collects listeners for a DictInitializer and makes one broadcaster relay to them all.
 */
package app.forms.platform.lib.core.security;

import app.forms.imaging.core.NamedItemList;

final class RsaListenerBridge extends NamedItemList<DictInitializer.Listener>{
    private DictInitializer target;
    RsaListenerBridge(final DictInitializer target){
        super();
        this.target = target;
        // Replaces whatever broadcaster the target already had.
        target.broadcaster = new ListenerBroadcaster(this);
    }
}
