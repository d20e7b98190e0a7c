/*
 * State node holding four points (anchor, pivot, focus and cursor) and a dirty flag. Every point
 * starts as a new FloatPoint and passes through duplicate() on each set and get, so the getters
 * work right after construction. The dirty flag starts false and can only become true, since no
 * method here clears it.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.composite.TreeNode;

/**
 * 保存锚点、枢点、焦点与游标信息的状态节点。<p>
 * 全部查询接口返回的对象均为所保存实例的副本。<p>
 */
public class SnapshotState extends ComponentBase
{
    private FloatPoint anchor = new FloatPoint();
    private FloatPoint pivot = new FloatPoint();
    private FloatPoint focus = new FloatPoint();
    private FloatPoint cursor = new FloatPoint();
    private boolean dirty;

    /**
     * @param parent 父节点
     */
    public SnapshotState(TreeNode parent)
    {
        super(parent);
    }

    /**
     * 取得状态快照中锚点信息
     *
     * @return 与此实例保存的内容一致但不一样的副本。
     */
    public final FloatPoint getAnchor()
    {
        return this.anchor.duplicate();
    }

    /**
     * 取得状态快照中枢点信息
     *
     * @return 与此实例保存的内容一致但不一样的副本。
     */
    public final FloatPoint getPivot()
    {
        return this.pivot.duplicate();
    }

    /**
     * @param modify 此参数未被使用，调用后总是标记为已修改。
     */
    public final void markDirty(boolean modify)
    {
        this.dirty = true;
    }

    /**
     * @param focus 提供具体的焦点信息
     */
    public final void setFocus(FloatPoint focus)
    {
        // A null argument throws NullPointerException before the field changes, so the previous
        // focus is kept; the other setters behave the same way.
        this.focus = focus.duplicate();
    }
    /**
     * 取得状态快照中游标位置信息
     *
     * @return 与此实例保存的内容一致但不一样的副本。
     */
    public final FloatPoint getCursor()
    {
        return this.cursor.duplicate();
    }
    /**
     * @param pivot 提供具体的枢点信息
     */
    public final void setPivot(FloatPoint pivot)
    {
        this.pivot = pivot.duplicate();
    }
    /**
     * @param cursor 提供具体的游标信息
     */
    public final void setCursor(FloatPoint cursor)
    {
        this.cursor = cursor.duplicate();
    }
    /**
     * 取得状态快照中焦点位置信息
     *
     * @return 与此实例保存的内容一致但不一样的副本。
     */
    public final FloatPoint getFocus()
    {
        return this.focus.duplicate();
    }
    /**
     * @param anchor 提供具体的锚点信息
     */
    public final void setAnchor(FloatPoint anchor)
    {
        this.anchor = anchor.duplicate();
    }
    /**
     * @return 脏标志
     */
    public final boolean isDirty()
    {
        // Returns false on a new object and true after the first markDirty call.
        return this.dirty;
    }
}
