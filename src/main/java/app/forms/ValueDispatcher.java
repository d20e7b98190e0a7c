/*
 * Keeps a list of handlers and makes its forwarder the overlay's changeListener, so every change
 * event the overlay raises reaches each listed handler.
 */
package app.forms;

import app.forms.core.util.base.ItemList;
import app.forms.runtime.core.system.FormatHandler;

final class ValueDispatcher extends ItemList<FormatHandler> {

        private TextOverlay _owner;

        ValueDispatcher(TextOverlay owner)
        {
            super();
            _owner = owner;
            _owner.changeListener = new ValueDispatcher$Forwarder(this);
        }
    }
