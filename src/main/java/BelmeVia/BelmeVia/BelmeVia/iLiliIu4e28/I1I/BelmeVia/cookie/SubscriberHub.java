/*
 * FontCacheEntry list held for a PoolEntry owner; construction also builds a BroadcastForwarder
 * over this list.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.FontCacheEntry;
import app.forms.core.util.base.ItemList;

final class SubscriberHub extends ItemList<FontCacheEntry> {
    SubscriberHub(PoolEntry owner) {
        super();
        this.owner = owner;
        new BroadcastForwarder(this);
    }

    private PoolEntry owner;
}
