package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

/**
 * Doubly linked list of LinkedNode (the port's LinkedList): the nodes form a ring, head is the
 * first node and head.previous the last, so LinkedNode.getNext stops when it comes round to head.
 */
public class LinkedNodeList<T> {
    LinkedNode<T> head;
    private int count;

    public int size() {
        return count;
    }

    /** Adds the value at the end and gives its node. */
    public LinkedNode<T> addLast(T value) {
        LinkedNode<T> node;
        if (head == null) {
            node = new LinkedNode<T>(this, value);
            head = node;
        } else {
            // The new node goes between the last node (head.previous) and head, which is the end
            // of the ring; head stays.
            node = new LinkedNode<T>(this, value, head.previous, head);
        }
        count++;
        return node;
    }

    /** Takes the node out of this list; a node of another list is left alone and gives false. */
    public boolean remove(LinkedNode<T> node) {
        // The owner check leaves count and head alone for a foreign or null node.
        if (node == null || node.getEntry() != this) {
            return false;
        }
        if (count == 1) {
            // Removing the only node empties the list.
            head = null;
        } else if (node == head) {
            // head moves on before unlinking, so it still points into the ring.
            head = node.next;
        }
        node.unlink();
        count--;
        return true;
    }
}
