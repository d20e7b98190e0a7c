/*
 * Builds a named color space node of the second kind, either empty or holding the given name
 * object under the Name attribute.
 */
package app.color.space;

import app.pdf.core.document.content.resources.graphics.Action;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;

public class NamedColorSpaceTwo extends NamedColorSpace {

    public NamedColorSpaceTwo() {
        super(Action.NAMED_COLOR_SPACE_TWO);
    }

    public NamedColorSpaceTwo(NamedObject colorSpaceName) {
        super(colorSpaceName, Action.NAMED_COLOR_SPACE_TWO);
    }
}
