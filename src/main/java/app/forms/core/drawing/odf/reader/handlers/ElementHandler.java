/*
 * Base for handlers that turn one XML element into its tree node. Subclasses supply apply and may
 * override the empty finish hook.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.imaging.composite.TreeNode;
import app.forms.core.formats.reader.BaseReader.DrawDocument;
import app.forms.runtime.core.system.xml.XmlNode;

public abstract class ElementHandler {
    protected void finish(DrawDocument document, TreeNode node, XmlNode xml) {
    }

    /**
     * Order matters: apply sets up the node before its children are built into node.getChildren(),
     * and finish runs only after every child exists.
     */
    public void execute(DrawDocument document, TreeNode node, XmlNode xml) {
        apply(document, node, xml);
        document.buildChildren(xml.getChildNodes(), node.getChildren(), node);
        finish(document, node, xml);
    }

    protected abstract void apply(DrawDocument document, TreeNode node, XmlNode xml);
}
