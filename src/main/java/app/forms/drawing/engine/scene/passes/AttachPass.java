/*
 * A visitor pass that acts only on a RootBase node, giving the context's root a fresh AffineMatrix
 * as its base transform; NodeVisitor.visit still walks the children of every node.
 */
package app.forms.drawing.engine.scene.passes;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.layout.component.RootBase;
import app.forms.imaging.composite.TreeNode;

public class AttachPass extends NodeVisitor {
    @Override // app.forms.drawing.engine.scene.passes.NodeVisitor
    protected final void visitNode(RenderContext renderContext, TreeNode treeNode) {
        // Any node that is not a RootBase is left untouched here.
        if (Conversions.<RootBase>castNullable(treeNode, RootBase.class) == null) {
            return;
        }
        renderContext.getNodes().getRoot().setBaseTransform(new AffineMatrix());
    }
}
