/*
 * Parses border-spacing into a two-entry CodeList. Each component value is parsed by the parent,
 * and lengths are checked to be non-negative. A single value is repeated, and more than two values
 * are rejected with an invalid-value error.
 */
package app.forms.style.css.engine.property;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.layout.style.css.values.AbstractCssValue;
import app.forms.layout.style.css.values.IntLength;
import app.forms.layout.style.css.values.Length;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;
import app.forms.core.graphics.styling.css.resolvers.PropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.collections.ResizableList;

public class BorderSpacingProperty extends PropertyBase {

  @Override
  public String getName() {
    return "border-spacing";
  }

  @Override
  public Code parseValue(ComponentValue value, Stylesheet style) {
    ResizableList<Code> alst = new ResizableList<>();
    do {
      Code cd = super.parseValue(value, style);
      AbstractCssValue val = Conversions.castNullable(cd, AbstractCssValue.class);
      // Only IntLength and Length values are range-checked; any other parsed code, or a code that
      // is not an AbstractCssValue, passes through unchecked.
      if (val != null && (Conversions.isInstanceOf(val, IntLength.class) || Conversions.isInstanceOf(val, Length.class))) {
        // A negative weight for the value's key rejects the whole declaration, not just this
        // component.
        if (val.weightOf(val.getKey()) < 0.0F) {
          throw ErrorFactory.invalidPropertyValue(val.describe());
        }
      }
      alst.add(cd);
      value = value.getNext();
    } while (value != null);
    // The do-while always adds at least one entry, so "2px" becomes [2px, 2px] and the result has
    // two entries unless the next check throws.
    if (alst.size() == 1) {
      // Duplicate
      alst.add(alst.get(0));
    }
    // With three or more values, the third one is the one named in the error.
    if (alst.size() > 2) {
      throw ErrorFactory.invalidPropertyValue(alst.get(2).toString());
    }
    return new CodeList(alst);
  }

  @Override
  public IndexedConstants getValueType() {
    return IndexedConstants.BORDER_SPACING;
  }
}
