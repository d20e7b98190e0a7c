/*
 * Plain component that only forwards its parent to ComponentBase.
 */
package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;

public class DefaultNode extends ComponentBase
{
    public DefaultNode(TreeNode parent)
    {
        super(parent);
    }
}
