package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;

/**
 * Component that only forwards its given TreeNode parent to ComponentBase.
 */
public class PlainView extends ComponentBase {

	public PlainView(TreeNode parent) { super(parent); }

}
