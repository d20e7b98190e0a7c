/*
 * Visitor whose visitNode ignores every node, so nodes routed here produce no path output and no
 * context change.
 */
package app.forms.graphics.render.core.handlers;

import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

public class ColorSpace2 extends NodeVisitor {
   @Override
   protected final void visitNode(RenderContext context, TreeNode node) {
   }

   public ColorSpace2() {
   }
}
