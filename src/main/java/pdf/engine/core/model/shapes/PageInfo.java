/*
 * Locatable view of a shadow AbstractElement whose opacity is set to 50. Its index, weight and
 * location are read straight from the shadow.
 */
package pdf.engine.core.model.shapes;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.AbstractElement;

public final class PageInfo
        implements Locatable {
    /**
     * Each PageInfo builds and owns its own shadow element.
     */
    private AbstractElement shadow = new AbstractElement();

    public PageInfo() {
        shadow.setOpacity(50);
    }

    /**
     * Sets distance and location on a new instance's shadow and keeps the opacity at 50.
     */
    public static PageInfo create(double distance, int location, int opacity) {
        PageInfo info = new PageInfo();
        info.shadow.setDistance(distance);
        info.shadow.setLocation(location);
        info.shadow.setOpacity(50);
        return info;
    }

    @Override
    public final int getIndex() {
        return shadow.getIndex();
    }

    @Override
    public final double getWeight() {
        return shadow.getWeight();
    }

    @Override
    public final int getLocation() {
        return shadow.getLocation();
    }
}
