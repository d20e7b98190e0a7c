/*
 * Tracked element holding an array of Link objects and a Magic. The array is stored and returned
 * as the same instance, so edits made on either side are shared.
 */
package app.forms.internal.psd.model;

public final class LinkArray extends TrackedElement {
    // Version of the region object.
    private Magic flags;
    private Link[] links;

    public final void setLinks(Link[] links) {
        this.links = links;
    }

    public final Link[] getLinks() {
        return links;
    }

    public final Magic getFlags() {
        return this.flags;
    }

    public final void setFlags(Magic value) {
        this.flags = value;
    }
}
