/*
 * Pairs an owning element with an integer index; both are fixed at construction and only read
 * afterwards.
 */
package app.forms;

public final class PagedRef extends NodeHolder {
    private BaseElement owner;
    private int index;

    public PagedRef(BaseElement owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final BaseElement getOwner() {
        return owner;
    }
}
