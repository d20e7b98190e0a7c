/*
 * Supplies the shape trees built for a page view.
 */
package app.forms.core.formats.reader.BaseReader;

import app.forms.imaging.composite.TreeNode;

public interface ShapeProvider
{
	TreeNode[] getShapes();
}
