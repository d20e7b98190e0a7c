package app.forms.graphics.metafile;

import java.awt.Color;
import java.awt.Composite;

/**
 * Single color composite.
 */
final class ColorComposite implements Composite {

    private int rgb;
    
    ColorComposite(Color color) {
        // The color is stored as a packed ARGB int.
        rgb = color.getRGB();
    }

}
