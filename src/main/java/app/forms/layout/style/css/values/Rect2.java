/*
 * Holds four edge codes for a CSS rect() value under key 26. The fields are package-private so the
 * inset subclass can render them. describe writes the edges in top, right, bottom, left order,
 * separated by commas.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.NamedCode;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class Rect2 extends AbstractCssValue {
    NamedCode top;
    NamedCode right;
    NamedCode bottom;
    NamedCode left;

    public Rect2(NamedCode top, NamedCode right, NamedCode bottom, NamedCode left) {
        super((short) 26);
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    @Override
    public String describe() {
        // Each edge is described directly, so none of the four may be null.
        return StringUtils2.concatObjects("rect(", this.top.describe(), ", ", this.right.describe(), ", ", this.bottom.describe(), ", ", this.left.describe(), ')');
    }
}
