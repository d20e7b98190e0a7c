/*
 * Passes one change event to every FormatHandler in the owning GeometryDispatcher, in list order.
 * It hands on the original sender and argument unchanged and reads the list on each call.
 */
package app.forms;

import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;

final class GeometryDispatcher$Forwarder extends FormatHandler {

        private GeometryDispatcher _owner;

        GeometryDispatcher$Forwarder(GeometryDispatcher owner)
        {
            super();
            _owner = owner;
        }

        @Override
        public final void onChange(Object sender, EmptyHolder e)
        {
            for (FormatHandler handler : _owner.items) {
                handler.onChange(sender, e);
            }
        }
    }
