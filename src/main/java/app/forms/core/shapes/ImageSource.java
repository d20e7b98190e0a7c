/*
 * Deprecated abstract Shape2 whose public constructor sets the fill to preset A; its copy
 * constructor defers to Shape2.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.Color2;

@Deprecated
public abstract class ImageSource extends Shape2 {
    public ImageSource() {
        {
            setFill(Color2.fromPresetA());
        }
    }

    protected ImageSource(ImageSource obj) {
        super(obj);
    }
}
