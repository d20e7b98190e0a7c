/*
 * Renders a SettingsHolder by passing it to renderChildren as an Observable2, drawing nothing of
 * its own; a state that is not also an Observable2 makes the cast throw ClassCastException.
 */
package lib.core.imaging.formats.rendering.engine.markers;

import com.privetor.render.core.internal.drawing.renderers.BaseRenderer;
import com.privetor.render.core.internal.drawing.renderers.DocumentRenderer;
import app.forms.core.model.Observable2;
import app.forms.core.model.SettingsHolder;

public class TransformRenderer extends BaseRenderer<SettingsHolder>{
    public TransformRenderer(SettingsHolder state) {
        super(state);
    }

    @Override
    public void renderInto(DocumentRenderer doc) {
        renderChildren(doc, (Observable2) state);
    }
}
