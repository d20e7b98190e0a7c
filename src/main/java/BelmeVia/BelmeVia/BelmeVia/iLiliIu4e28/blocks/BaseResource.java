/*
 * Abstract base for resource blocks. It holds an on/off switch that starts enabled and an integer
 * limit that starts at 100, both with plain accessors. Subclasses must supply a palette, and the
 * id is fixed.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.drawing.Color2;

public abstract class BaseResource extends RawDataBlock {
    private boolean enabled = true;
    private int limit = 100;

    protected BaseResource() {
    }

    public final int getLimit() {
        return limit;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setLimit(int value) {
        this.limit = value;
    }

    public abstract Color2 getPalette();

    @Override
    public int getId() {
        return 1885890156;
    }
}
