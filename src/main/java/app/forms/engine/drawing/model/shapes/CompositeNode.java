/*
 * Base for scene nodes that own an ordered child list, keeping each child's parent link in step as
 * children are added, replaced or removed. Visiting and bounds transforms pass down to every child
 * in index order, and visiting is skipped entirely when the node is hidden. A failure inside any
 * child's visit is rethrown as an ArgumentException naming the child's class, the message and a
 * formatted stack trace.
 */
package app.forms.engine.drawing.model.shapes;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.collections.ResizableList;

@ClassMarker
public abstract class CompositeNode extends SceneNode {
    private final ResizableList<SceneNode> children = new ResizableList<>();

    /**
     * Each frame is written as class and method, then a tab-indented line number with the file
     * name.
     */
    private static String formatStackTrace(Throwable cause) {
        StringBuilder result = new StringBuilder(1000);

        for (StackTraceElement element : cause.getStackTrace()) {
            result.append(element.getClassName());
            result.append('.');
            result.append(element.getMethodName());
            result.append("\n\t");
            result.append(element.getLineNumber());
            result.append(" in ");
            result.append(element.getFileName());
            result.append('\n');
        }

        return result.toString();
    }

    @Override
    public void accept(VisitorAdapter v) {
        if (this.isVisible()) {
            int i = 0;

            for(int count = this.getChildCount(); i < count; ++i) {
                SceneNode child = this.getChild(i);
                try {
                    child.accept(v);
                } catch (Throwable e) {
                    // Wrapping on each level of nesting means a deep failure carries one class
                    // name and trace per composite it passed through.
                    throw new ArgumentException(StringUtils2.concatObjects(ReferenceUtil.classOf(child), " : ", e.getMessage(), "[ ", formatStackTrace(e), "]"));
                }
            }

        }
    }

    /**
     * Detaches any node previously at this index before attaching the new one; a null child clears
     * the slot without setting a parent.
     */
    public void setChild(int index, SceneNode child) {
        SceneNode element = (SceneNode)this.children.getAt(index);
        if (element != null) {
            element.setParent(null);
        }

        if (child != null) {
            child.setParent(this);
        }

        this.children.setItem(index, child);
    }

    @Override
    public void transformBounds(FloatPoint[] sources, FloatPoint[] targets, AffineMatrix transform) {
        // Transforms this node first, then each child with the same arrays and matrix.
        super.transformBounds(sources, targets, transform);
        int i = 0;

        for(int count = this.getChildCount(); i < count; ++i) {
            this.getChild(i).transformBounds(sources, targets, transform);
        }

    }

    /**
     * Returns the new child's index, which is the last position in the list.
     */
    public int addChild(SceneNode child) {
        child.setParent(this);
        this.children.add(child);
        return this.children.size() - 1;
    }

    /**
     * Does nothing when the child is not in the list.
     */
    public void removeChild(SceneNode child) {
        int index = this.children.indexOf(child);
        if (index != -1) {
            child.setParent(null);
            this.children.removeAt(index);
        }

    }

    public SceneNode getChild(int index) {
        return (SceneNode)this.children.getAt(index);
    }

    public void clearChildren() {
        this.children.clear();
    }

    public int getChildCount() {
        return this.children.size();
    }
}
