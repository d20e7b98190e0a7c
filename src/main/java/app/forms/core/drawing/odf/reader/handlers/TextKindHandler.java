/*
 * Sets a text field node's kind code and text from its text:kind attribute and content. The code
 * is the attribute's position among three names plus one, and 0 for anything else.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.layout.component.IndexedLabel;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.runtime.core.system.xml.XmlNode;

public class TextKindHandler extends AbstractShapeHandler {
    /**
     * Built once and shared by all instances, so the three names and their order are fixed.
     */
    private static final StringIndex KIND_INDEX = new StringIndex("gap", "value", "unit");

    @Override
    protected final void applyExtras(TreeNode node, XmlNode xml) {
        IndexedLabel indexedLabel = Conversions.castNullable(node, IndexedLabel.class);
        if (indexedLabel == null) {
            return;
        }
        if (xml == null) {
            return;
        }

        String kindName = SvgShapeUtil.getAttribute(xml.getAttributes(), "text:kind");
        // A missing or unknown kind falls through to the default branch.
        int kind = KIND_INDEX.indexOf(kindName);
        // Known kinds map to 1..3, anything else to 0.
        switch (kind) {
            case 0:
                kind = 1;
                break;
            case 1:
                kind = 2;
                break;
            case 2:
                kind = 3;
                break;
            default:
                kind = 0;
                break;
        }
        indexedLabel.setIndex(kind);
        // The label takes the element's text whatever kind was found.
        indexedLabel.setLabel(xml.getTextValue());
    }
}
