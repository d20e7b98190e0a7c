/*
 * Relays one value event from a ColorListener to the ValueHandler objects in its items collection,
 * passing each the same sender and argument.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

final class CompositeListener2 extends ValueHandler<DefaultInstance>
    {
        private ColorListener source;
    
        CompositeListener2(ColorListener source)
        {
            super();
            this.source = source;
        }
    
        // forwards the event to every registered handler
        @Override
        public final void handle(Object sender, DefaultInstance defaultInstance)
        {
            // Handlers run in the collection's iteration order; an exception from one ends the
            // loop, so later handlers are not called.
            for (Iterator iterator = source.items.iterator(); iterator.hasNext(); )
            {
               ValueHandler ih = (ValueHandler)iterator.next();
               ih.handle(sender, defaultInstance);
            }
        }
    }
