/*
 * Passes one change event to each handler in the owning ValueDispatcher, in list order, with the
 * sender and argument unchanged. The list is read at call time, so handlers added after
 * construction are included.
 */
package app.forms;

import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;

final class ValueDispatcher$Forwarder extends FormatHandler {

        private ValueDispatcher _owner;

        ValueDispatcher$Forwarder(ValueDispatcher owner)
        {
            super();
            _owner = owner;
        }

        /**
         * Forwards the change to every registered handler.
         *
         * @param sender
         * @param e
         */
        @Override
        public final void onChange(Object sender, EmptyHolder e)
        {
        	for (FormatHandler handler : _owner.items) {
                handler.onChange(sender, e);
            }
        }
    }
