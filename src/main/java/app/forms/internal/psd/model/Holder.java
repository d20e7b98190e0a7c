/*
 * Node wrapping one LayerSection reference, null until setSection is called.
 */
package app.forms.internal.psd.model;

public final class Holder extends PsdNode {
    private LayerSection section;

    public final LayerSection getSection() {
        return section;
    }

    public final void setSection(LayerSection section) {
        this.section = section;
    }
}
