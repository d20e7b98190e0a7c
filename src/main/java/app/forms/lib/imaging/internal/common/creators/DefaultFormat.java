/*
 * Region2 fallback whose canHandle always returns false, so a capability check never selects it;
 * bounds still returns a new ColorModeReader when called directly.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Region2;

public class DefaultFormat implements Region2 {
    @Override
    public BitmapFactory2 bounds() {
        return new ColorModeReader();
    }

    @Override
    public boolean canHandle(AbstractImageOptions options) {
        return false;
    }
}
