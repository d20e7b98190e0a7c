/*
 * Color stop view backed by a single ColorStop; every getter reads through to it, and the midpoint
 * is set to 50 at construction.
 */
package pdf.engine.core.model.shapes;

import app.forms.imaging.drawing.Color2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.ColorStop;

public final class ColoredLocation implements ColorLocated {
    private ColorStop stop = new ColorStop();

    public ColoredLocation() {
        this.stop.setMidpoint(50);
    }

    public static ColoredLocation create(Color2 color, int location, int d) {
        ColoredLocation loc = new ColoredLocation();
        // Stores color.copy() rather than the caller's instance; the location is passed through
        // unchanged.
        loc.stop.setColor(color.copy());
        loc.stop.setLocation(location);
        loc.stop.setMidpoint(50);
        return loc;
    }

    @Override
    public final int getIndex() {
        return this.stop.getIndex();
    }

    @Override
    public final Color2 getColor() {
        return this.stop.getColor();
    }

    @Override
    public final int getLocation() {
        return this.stop.getLocation();
    }
}
