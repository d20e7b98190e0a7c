/*
 * Node of a circular doubly linked list owned by a LinkedNodeList. Each node links to both
 * neighbours and remembers its owning list, whose head marks where forward iteration stops.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

public class LinkedNode<T> {

    private LinkedNodeList<T> entry;
    private Object _Value;

    LinkedNode<T> next;
    LinkedNode<T> previous;

    /**
     * A lone node points at itself, forming a one-element ring.
     */
    LinkedNode(LinkedNodeList<T> entry, T value) {
        this.entry = entry;
        this._Value = value;
        this.next = this;
        this.previous = this;
    }

    /**
     * Splices the new node between previous and next and updates both neighbours, so the two given
     * nodes are expected to be adjacent.
     */
    LinkedNode(LinkedNodeList<T> entry, T value, LinkedNode<T> previous, LinkedNode<T> next) {
        this.entry = entry;
        this._Value = value;
        this.previous = previous;
        this.next = next;
        previous.next = this;
        next.previous = this;
    }

    // The list is circular: reaching the head again means there is no next node.
    public LinkedNode<T> getNext() {
        if (this.entry == null || this.next == this.entry.head) {
            return null;
        }

        return this.next;
    }

    /**
     * Joins the neighbours to each other, then clears this node's links and owner, so getNext
     * returns null afterwards.
     */
    final void unlink() {
        this.previous.next = this.next;
        this.next.previous = this.previous;
        this.previous = null;
        this.next = null;
        this.entry = null;
    }

    public LinkedNodeList<T> getEntry() {
        return entry;
    }

    public Object getValue() {
        return _Value;
    }
}
