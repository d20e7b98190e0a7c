/*
 * Handles a frame element for BaseLeaf nodes by taking the parent view's style rectangle and
 * refreshing it. The frame's own attributes and children are not read here.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.layout.component.BaseLeaf;
import app.forms.layout.component.StyledView;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.formats.reader.BaseReader.DrawDocument;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.xml.XmlNode;

public class FrameHandler extends ElementHandler {
    @Override
    protected final void apply(DrawDocument document, TreeNode node, XmlNode xml) {
        BaseLeaf frame = Conversions.castNullable(node, BaseLeaf.class);
        if (frame == null) {
            return;
        }
        if (xml == null) {
            return;
        }

        // Falls back to an empty style when the parent has none.
        StyledView parentView = Conversions.castNullable(frame.getParent(), StyledView.class);
        FloatRectangle style = parentView != null ? parentView.getStyle() : FloatRectangle.empty();
        // Refresh runs on whichever rectangle was chosen, including the empty fallback.
        style.refresh();
    }
}
