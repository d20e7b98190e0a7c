/*
 * Binds the name border-left-color and its value type to the color parsing inherited from
 * CssColorParser.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssColorParser;
import app.forms.engine.internal.common.css.IndexedConstants;

public class BorderLeftColorProperty extends CssColorParser {
   public BorderLeftColorProperty() {
   }

   @Override
   public String getName() {
      return "border-left-color";
   }

   @Override
   public IndexedConstants getValueType() {
      return IndexedConstants.BORDER_LEFT_COLOR;
   }
}
