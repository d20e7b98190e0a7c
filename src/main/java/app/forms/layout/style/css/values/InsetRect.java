/*
 * Variant of Rect2 that keeps its four edge codes and key 26 and changes only the rendered prefix
 * to inset-rect, writing the edges in top, right, bottom, left order.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.NamedCode;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class InsetRect extends Rect2 {
    public InsetRect(NamedCode top, NamedCode right, NamedCode bottom, NamedCode left) {
        super(top, right, bottom, left);
    }

    @Override
    public String describe() {
        return StringUtils2.concatObjects("inset-rect(", this.top.describe(), ", ", this.right.describe(), ", ", this.bottom.describe(), ", ", this.left.describe(), ')');
    }
}
