/*
 * Node holding two Link references, first and second, each null until set and replaced
 * independently of the other.
 */
package app.forms.internal.psd.model;

public final class LinkPair extends PsdNode {
    private Link first;
    private Link second;

    public final void setFirst(Link first) {
        this.first = first;
    }

    public final Link getFirst() {
        return first;
    }

    public final void setSecond(Link second) {
        this.second = second;
    }

    public final Link getSecond() {
        return second;
    }
}
