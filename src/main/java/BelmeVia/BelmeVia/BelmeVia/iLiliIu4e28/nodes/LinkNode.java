/*
 * Adds a ByteFlagsRecord reference to AlphaInfo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.ByteFlagsRecord;

public final class LinkNode extends AlphaInfo {
    private ByteFlagsRecord handler;

    public LinkNode(Frame2 base) {
        super(base);
    }

    /**
     * Keeps the same record instance the caller passes; getHandler returns it, or null before any
     * call.
     */
    public final void setHandler(ByteFlagsRecord byteFlagsRecord) {
        this.handler = byteFlagsRecord;
    }

    public final ByteFlagsRecord getHandler() {
        return this.handler;
    }
}
