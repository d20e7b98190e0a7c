package app.forms;

/**
 * Marker holding an owner and a position index.
 */
public final class PagedRef extends PlainMarker {
    private MarkerOwner owner;
    private int index;

    public final int getIndex() {
        return index;
    }

    public final MarkerOwner getOwner() {
        return owner;
    }
}
