package app.forms.internal.psd.model;

/**
 * <p>Node holding a <code>LayerSection</code>.</p>
 *
 * @see PsdNode
 * @see LayerSection
 */
public final class SectionHolder
extends PsdNode {
    /**
     * Null until set; the holder does not link the section back to itself.
     */
    private LayerSection section;

    /**
     * Gets the held layer section.
     *
     * @return The held <code>LayerSection</code>.
     */
    public final LayerSection getSection() {
        return this.section;
    }

    /**
     * Sets the held layer section.
     *
     * @param value The <code>LayerSection</code> to hold.
     */
    public final void setSection(LayerSection value) {
        this.section = value;
    }
}
