/*
 * Entity that wraps one child Entity at a given depth and reports a byte size built from that
 * child.
 */
package app.forms.graphics.vector.format.records;

public class Node2 extends Entity {
    private Entity child;
    private int depth;

    public final
    void
    setChild
    (Entity
     value)
    {
        child = value;
    }

    public final
    Entity
    getChild
    (
 )
    {
        return child;
    }

    public final
    void
    setDepth
    (int
     value)
    {
        depth = value;
    }

    // 4 bytes of its own plus the child's size; unknown child kinds count as 20
    public int getSize() {
        if (child == null)  return 4;
        // ImageRecord is tested before DualSizedRecord, so a child that is both gets sized by
        // getSize. For example, an image child of size 12 gives 16.
        if (child instanceof ImageRecord) {
            return 4 + ((ImageRecord)child).getSize();
        }
        if (child instanceof DualSizedRecord) {
            return 4 + ((DualSizedRecord)child).totalSize();
        }
        return 20;
    }

    public final
    int
    getDepth
    (
 )
    {
        return depth;
    }
}
