package app.forms.internal.psd.model;

/**
 * <p>Links a <code>Holder2</code> header with its parent <code>SectionHolder</code>.</p>
 *
 * @see Holder2
 * @see SectionHolder
 * @see PsdNode
 */
public final class LayerSet
extends PsdNode {
    /**
     * Either link may be null until set; the setters do not check for it.
     */
    private Holder2 header;
    private SectionHolder parent;

    /**
     * Gets the parent section holder.
     *
     * @return The parent <code>SectionHolder</code> object.
     */
    public final SectionHolder getParent() {
        return this.parent;
    }

    /**
     * Gets the header.
     *
     * @return The <code>Holder2</code> header.
     */
    public final Holder2 getHeader() {
        return this.header;
    }

    /**
     * Sets the parent section holder.
     *
     * @param value The parent <code>SectionHolder</code> to set.
     */
    public final void setParent(SectionHolder value) {
        // Only stores the reference; the parent is not updated to point back.
        this.parent = value;
    }

    /**
     * Sets the header.
     *
     * @param value The <code>Holder2</code> header to set.
     */
    public final void setHeader(Holder2 value) {
        this.header = value;
    }
}
