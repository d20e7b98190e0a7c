package app.forms.internal.psd.model;

/**
 * <p>Section node holding a <code>LayerSection</code>.</p>
 *
 * @see SectionBase
 * @see LayerSection
 */
public final class ColorSection
extends SectionBase {
    /**
     * Null until set; getColorData returns whatever was stored last.
     */
    private LayerSection colorData;

    /**
     * Gets the held data.
     *
     * @return The <code>LayerSection</code> held by this section.
     */
    public final LayerSection getColorData() {
        return this.colorData;
    }

    /**
     * Sets the held data.
     *
     * @param value The <code>LayerSection</code> to hold.
     */
    public final void setColorData(LayerSection value) {
        this.colorData = value;
    }
}
