/*
 * Keeps a list of handlers. Its constructor installs a forwarder over that list as the owner
 * overlay's moveListener, so each setText reaches every listed handler.
 */
package app.forms;

import app.forms.core.util.base.ItemList;
import app.forms.runtime.core.system.FormatHandler;

final class GeometryDispatcher extends ItemList<FormatHandler> {

        private TextOverlay _owner;

        GeometryDispatcher(TextOverlay owner)
        {
            super();
            _owner = owner;
            _owner.moveListener = new GeometryDispatcher$Forwarder(this);
        }
    }
