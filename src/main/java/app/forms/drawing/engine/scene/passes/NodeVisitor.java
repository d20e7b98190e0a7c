/*
 * Depth-first walk over a TreeNode tree: visit runs the subclass's visitNode on a node, hands each
 * child to the handler ElementHandlerRegistry finds for it, then calls afterChildren. Children
 * without a handler are skipped along with their whole subtrees. The one RenderContext is passed
 * down the entire walk, so passes share state through it.
 */
package app.forms.drawing.engine.scene.passes;

import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.odf.convert.drawing.classmap.ElementHandlerRegistry;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.composite.TreeNode;

public abstract class NodeVisitor {
    protected abstract void visitNode(RenderContext renderContext, TreeNode treeNode);

    protected void afterChildren(RenderContext renderContext, TreeNode node) {
    }

    /**
     * Pre-order: visitNode sees a node before any child, and afterChildren sees it after all of
     * them.
     */
    public void visit(RenderContext renderContext, TreeNode node) {
        visitNode(renderContext, node);
        ResizableList.Enumerator<TreeNode> iterator = node.getChildren().typedIterator();
        try {
            while (iterator.hasNext()) {
                TreeNode next = iterator.next();
                // The child's own handler continues the walk, so each node may be visited by a
                // different subclass.
                NodeVisitor findHandler = ElementHandlerRegistry.findHandler(next);
                if (findHandler != null) {
                    findHandler.visit(renderContext, next);
                }
            }
            // Only iterators that support disposal are released.
            if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        } catch (Throwable th) {
            // Disposes on failure as well, then rethrows the same error to the caller.
            if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                iterator.dispose();
            }
            throw th;
        }
        // Reached only when the child loop finished without throwing.
        afterChildren(renderContext, node);
    }
}
