/*
 * Ring node for CircularList that holds a value and prev/next links. One constructor makes a
 * single node linked to itself; the other splices the node between two neighbours. getNext returns
 * null when the following node is the list's head, which ends a walk after one lap. unlink joins
 * the neighbours and clears the node's links and owner.
 */
package app.forms.imaging.render.impl.collections;

public class Node2<T>
{
    private CircularList<T> list;
    Node2<T> next;
    Node2<T> prev;
    private Object value;

    Node2(CircularList<T> list, T value)
    {
        this.list = list;
        this.value = value;
        this.next = this;
        this.prev = this;
    }

    Node2(CircularList<T> list, T value, Node2<T> prev, Node2<T> next)
    {
        this.list = list;
        this.value = value;
        this.prev = prev;
        this.next = next;
        prev.next = this;
        next.prev = this;
    }

    public Node2<T> getNext()
    {
        CircularList<T> list = this.list;
        if (list != null && next != list.head)
            return next;
        else
            return null;
    }

    final void unlink()
    {
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.prev = null;
        this.next = null;
        this.list = null;
    }

    public CircularList<T> getList()
    {
        return list;
    }

    public Object getValue()
    {
        return value;
    }
}
