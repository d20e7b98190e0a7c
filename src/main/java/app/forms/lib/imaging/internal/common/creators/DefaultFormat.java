package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageCreator;
import app.forms.imaging.drawing.Region2;

public class DefaultFormat implements Region2 {
    @Override
    public ImageCreator bounds() {
        return new ColorModeReader();
    }

    @Override
    public boolean canCreate(AbstractImageOptions options) {
        return false;
    }
}
