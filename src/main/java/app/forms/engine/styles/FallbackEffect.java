/*
 * TreeNode subtype whose constructor passes null, not its parent argument, to the base
 * constructor.
 */
package app.forms.engine.styles;

import app.forms.imaging.composite.TreeNode;

public class FallbackEffect extends TreeNode {
    public FallbackEffect(TreeNode parent) {
        super(null);
    }
}
