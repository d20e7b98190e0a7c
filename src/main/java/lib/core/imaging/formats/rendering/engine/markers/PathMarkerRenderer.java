/*
 * Walks the listeners of the playback state and renders the children of each enabled item whose
 * title is not "Master Desktop". The cursor is disposed in a finally block when it is disposable.
 */
package lib.core.imaging.formats.rendering.engine.markers;

import app.forms.core.collections.Cursor;

import app.forms.core.model.Item;
import app.forms.core.model.Playback;
import com.privetor.render.core.internal.drawing.renderers.BaseRenderer;
import com.privetor.render.core.internal.drawing.renderers.DocumentRenderer;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;

// Renders every selected item except the "Master Desktop" one.
public class PathMarkerRenderer extends BaseRenderer<Playback> {
    public PathMarkerRenderer(Playback state) {
        super(state);
    }


    @Override
    public void renderInto(DocumentRenderer renderer) {
        Cursor<Item> enumerator = state.getListeners().iterator();
        try {
            while (enumerator.hasNext()) {
                Item element = enumerator.next();
                // Calling equals on the constant makes the check exact and case-sensitive, and a
                // null title simply counts as a non-match.
                if (element.isEnabled() && !"Master Desktop".equals(element.getTitle()))
                    renderChildren(renderer, element);
            }
        } finally {
            // Running in finally means the cursor is released even if renderChildren throws
            // partway through the list.
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }
}
