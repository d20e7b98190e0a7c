package app.forms.internal.psd.model;

/**
 * Tracked element wrapping an array of links, stored by reference.
 */
public final class LinkArray extends TrackedElement {
    private Link[] links;

    public final void setLinks(Link[] links) {
        this.links = links;
    }

    public final Link[] getLinks() {
        return links;
    }
}
