/*
 * Parses border-bottom-left-radius by passing each component value in the chain to the parent
 * parser and gathering the results, in input order, into a CodeList.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;
import app.forms.core.graphics.styling.css.resolvers.PropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.ComponentValue;

public class BorderBottomLeftRadiusProperty extends PropertyBase {

  @Override
  public String getName() {
    return "border-bottom-left-radius";
  }

  @Override
  public Code parseValue(ComponentValue value, Stylesheet sheet) {
    Code cd;
    CodeList cdl = new CodeList();
    // The loop checks for null before parsing, so a null start value returns an empty list instead
    // of failing; "4px 8px" yields two entries.
    while (value != null) {
      cd = super.parseValue(value, sheet);
      cdl.add(cd);
      value = value.getNext();
    }
    return cdl;
  }

  @Override
  public IndexedConstants getValueType() {
    return IndexedConstants.BORDER_BOTTOM_LEFT_RADIUS;
  }
}
