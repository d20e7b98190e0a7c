package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;

/**
 * The draw:circle node: an ellipse node (arc kind, start and end angle) of its own class, so the
 * element registries can key circle handlers apart from draw:ellipse.
 */
public class DefaultView extends SizedValue
{
    /**
     * @param parent the parent node
     */
    public DefaultView(TreeNode parent)
    {
        // Adds nothing to SizedValue; only its class differs, so registries can key circle
        // handlers apart.
        super(parent);
    }
}
