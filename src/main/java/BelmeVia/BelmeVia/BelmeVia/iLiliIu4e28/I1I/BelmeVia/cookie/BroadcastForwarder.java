/*
 * Fans a single process call out to each FontCacheEntry in a SubscriberHub's item list, passing
 * the same sender and event to every entry in list order.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FontCacheEntry;

import java.util.Iterator;

final class BroadcastForwarder extends FontCacheEntry {
    BroadcastForwarder(SubscriberHub hub) {
        super();
        this.hub = hub;
    }

    private SubscriberHub hub;

    @Override
    public final void process(Object sender, EmptyHolder e) {
        for (Iterator iterator = hub.items.iterator(); iterator.hasNext(); ) {
            ((FontCacheEntry)iterator.next()).process(sender, e);
        }
    }
}
