/*
 * Parses padding-bottom with the inherited parsing and then rejects negative lengths. parseValue
 * delegates to PropertyBase, and only when the result is an IntLength or Length whose weight for
 * its own key is below zero does it throw an invalid-value error naming the value. Any other
 * result, including values of other classes, is returned as parsed.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.PropertyBase;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.layout.style.css.values.AbstractCssValue;
import app.forms.layout.style.css.values.IntLength;
import app.forms.layout.style.css.values.Length;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.runtime.model.base.types.Code;

public class PaddingBottomProperty extends PropertyBase {
   public PaddingBottomProperty() {
   }

   @Override
   public String getName() {
      return "padding-bottom";
   }

   @Override
   public Code parseValue(ComponentValue value, Stylesheet sheet) {
      Code parsed = super.parseValue(value, sheet);
      // When the cast gives null the check is skipped and the parsed code is returned unchanged.
      AbstractCssValue cssValue = Conversions.castNullable(parsed, AbstractCssValue.class);
      // padding lengths must not be negative
      if (cssValue != null && (Conversions.isInstanceOf(cssValue, IntLength.class) || Conversions.isInstanceOf(cssValue, Length.class)) && cssValue.weightOf(cssValue.getKey()) < 0.0F) {
         // A weight of -1 throws here, while 0 passes because the test is strictly below zero.
         throw ErrorFactory.invalidPropertyValue(cssValue.describe());
      } else {
         return parsed;
      }
   }

   @Override
   public IndexedConstants getValueType() {
      return IndexedConstants.PADDING_BOTTOM;
   }
}
